/*
 * Stand-in for the media SDK's plain video view (com.zalsaza.live.video): an empty Android View
 * that tracks the stream it is linked to (see SpVideoState); it shows no video.
 */
package com.zalsaza.live.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.zalsaza.live.YCConstant;

public class YCVideoView extends View implements YCSpVideoView {

    private final SpVideoState state = new SpVideoState(this);

    public YCVideoView(Context context) {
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
    public void onPause() {
    }

    @Override
    public void onResume() {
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
