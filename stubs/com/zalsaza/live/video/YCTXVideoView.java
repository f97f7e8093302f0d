/*
 * Stand-in for the media SDK's hardware-decoder video view (com.zalsaza.live.video); behaves as
 * the plain stand-in YCVideoView.
 */
package com.zalsaza.live.video;

import android.content.Context;

public class YCTXVideoView extends YCVideoView {

    public YCTXVideoView(Context context) {
        super(context);
    }
}
