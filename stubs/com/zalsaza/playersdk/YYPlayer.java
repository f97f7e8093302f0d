/*
 * Stand-in for the media SDK's replay player (com.zalsaza.playersdk): it decodes nothing; its view
 * is an empty FrameLayout. It tells its listener, on the main thread, the state each call asks
 * for: playUrl/play -> 1 playing (once a URL is set), pausePlay -> 4 paused, releasePlayer -> 2
 * stopped.
 */
package com.zalsaza.playersdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class YYPlayer extends BasePlayer {

    private static final String TAG = "YYPlayer";

    private final FrameLayout view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnMessageListener listener;
    private String url;
    private boolean released;

    public YYPlayer(Context context, Bundle savedState) {
        view = new FrameLayout(context);
    }

    public View getView() {
        return view;
    }

    public void setFullViewMode(boolean full) {
    }

    public void initPlayerLog(String dir, String file, boolean toFile, int level) {
        Log.d(TAG, "player log: " + dir + "/" + file);
    }

    public void initPlayerStatistics(int appType, long uid, String appId, int channel, Object extra) {
    }

    public void useHttpDns(boolean use) {
    }

    public void setOnMessageListener(OnMessageListener listener) {
        this.listener = listener;
    }

    public void playUrl(String url) {
        this.url = url;
        released = false;
        play();
    }

    public void play() {
        if (url != null && !released) {
            send(1);
        }
    }

    public void pausePlay() {
        if (url != null && !released) {
            send(4);
        }
    }

    public void releasePlayer() {
        if (!released) {
            released = true;
            send(2);
        }
    }

    private void send(final int type) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.handleMsg(new MsgParams(type, 0, 0));
                }
            }
        });
    }
}
