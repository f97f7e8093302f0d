/*
 * Stand-in for the media SDK's OpenGL video view (com.zalsaza.live.video.glvideo): a GLSurfaceView
 * with no renderer that tracks the stream it is linked to (see SpVideoState). GLVersionUtils
 * answers false in the stand-in, so the project picks the plain YCVideoView instead.
 */
package com.zalsaza.live.video.glvideo;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;

import com.zalsaza.live.YCConstant;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.SpVideoState;
import com.zalsaza.live.video.YCSpVideoView;

public class YCGLVideoView extends GLSurfaceView implements YCSpVideoView {

    private final SpVideoState state = new SpVideoState(this);

    public YCGLVideoView(Context context) {
        super(context);
    }

    @Override
    public void setPlayListner(PlayNotify.PlayListner listener) {
        state.listener = listener;
    }

    @Override
    public void setScaleMode(YCConstant.ScaleMode mode) {
    }

    @Override
    public void init() {
    }

    @Override
    public void linkToStream(long userGroupId, long streamId) {
        state.link(userGroupId, streamId);
    }

    @Override
    public void unLinkFromStream(long userGroupId, long streamId) {
        state.unlink(userGroupId, streamId);
    }

    @Override
    public void release() {
        state.unlink(state.userGroupId, state.streamId);
    }

    @Override
    public Bitmap getVideoScreenshot() {
        return state.screenshot();
    }

    @Override
    public SpVideoState getSpVideoState() {
        return state;
    }
}
