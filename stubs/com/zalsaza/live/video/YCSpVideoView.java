/*
 * Stand-in for the media SDK's video view type (com.zalsaza.live.video), implemented by the
 * stand-in views YCVideoView, YCTXVideoView and glvideo.YCGLVideoView.
 */
package com.zalsaza.live.video;

import android.graphics.Bitmap;

import com.zalsaza.live.YCConstant;

public interface YCSpVideoView {
    void setVisibility(int visibility);

    void setPlayListner(PlayNotify.PlayListner listener);

    void setScaleMode(YCConstant.ScaleMode mode);

    void init();

    void linkToStream(long userGroupId, long streamId);

    void unLinkFromStream(long userGroupId, long streamId);

    void release();

    void onPause();

    void onResume();

    Bitmap getVideoScreenshot();

    /** The stream state the stand-in YCMedia reads and updates. */
    SpVideoState getSpVideoState();
}
