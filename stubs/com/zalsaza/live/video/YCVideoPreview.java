/*
 * Stand-in for the media SDK's camera preview (com.zalsaza.live.video): a plain SurfaceView the
 * project's CameraController hands to YCCameraStatusListener.onPreviewCreated.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.view.SurfaceView;

import com.zalsaza.live.YCConstant;

public class YCVideoPreview extends SurfaceView {

    private YCConstant.ScaleMode scaleMode = YCConstant.ScaleMode.ClipToBounds;

    public YCVideoPreview(Context context) {
        super(context);
    }

    public void setScaleMode(YCConstant.ScaleMode scaleMode) {
        this.scaleMode = scaleMode;
    }
}
