/*
 * Part of the media SDK stand-in (com.zalsaza.live.video): what a stand-in video view holds - its
 * play listener and the stream it is linked to. YCMedia fires OnPlayStart once a view added with
 * YCAddSpVideoView is linked to a subscribed stream. No frames are decoded or drawn.
 */
package com.zalsaza.live.video;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zalsaza.live.YCMedia;

public class SpVideoState {

    final View view;
    public PlayNotify.PlayListner listener;
    public boolean linked;
    public long userGroupId;
    public long streamId;
    public boolean playing;
    private final Handler main = new Handler(Looper.getMainLooper());

    public SpVideoState(View view) {
        this.view = view;
    }

    public void link(long userGroupId, long streamId) {
        this.userGroupId = userGroupId;
        this.streamId = streamId;
        this.linked = true;
        YCMedia.getInstance().onViewChanged();
    }

    public void unlink(long userGroupId, long streamId) {
        if (linked && this.streamId == streamId) {
            stop();
            linked = false;
        }
    }

    public void start() {
        if (!playing) {
            playing = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.OnPlayStart();
                    }
                }
            });
        }
    }

    public void stop() {
        if (playing) {
            playing = false;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.OnPlayEnd();
                    }
                }
            });
        }
    }

    public Bitmap screenshot() {
        int w = Math.max(1, view.getWidth());
        int h = Math.max(1, view.getHeight());
        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
    }
}
