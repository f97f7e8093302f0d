/*
 * Stand-in for the media SDK's engine (com.zalsaza.live): there are no media servers, camera,
 * encoder or decoder behind it. It answers requests with the SDK's messages built from what the
 * caller sent, posted to every handler added with addMsgHandler:
 *  - YCLogin(appId, sid, uid, ..): VideoLinkInfo{state 1} (101); when the caller joins a channel
 *    that is not its own (uid != sid), the channel owner's stream arrives: VideoStreamInfo{state 1,
 *    userGroupId sid, streamId (sid << 32) | 1} (102) - the app opens a live's channel under the
 *    host's uid.
 *  - a view added with YCAddSpVideoView and linked to a stream subscribed with
 *    YCStartSubscribeVideo gets PlayNotify.OnPlayStart (OnPlayEnd when unlinked or unsubscribed).
 * Other requests are only logged. detectMicPermission answers true (there is no microphone).
 */
package com.zalsaza.live;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.zalsaza.live.video.SpVideoState;
import com.zalsaza.live.video.YCSpVideoView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class YCMedia {

    private static final String TAG = "YCMedia";
    private static final YCMedia INSTANCE = new YCMedia();

    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    private final List<YCSpVideoView> views = new ArrayList<YCSpVideoView>();
    private final Set<Long> subscribed = new HashSet<Long>();

    public static YCMedia getInstance() {
        return INSTANCE;
    }

    public void addMsgHandler(Handler handler) {
        if (handler != null && !handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public void removeMsgHandler(Handler handler) {
        handlers.remove(handler);
    }

    public void setLoudspeakerStatus(boolean on) {
        Log.d(TAG, "loudspeaker: " + on);
    }

    public boolean detectMicPermission() {
        return true;
    }

    public void setGPUImageFilter(yc.co.cyberagent.android.gpuimage.h filter) {
        Log.d(TAG, "filter: " + filter);
    }

    public int requestMethod(YCMediaRequest request) {
        Log.d(TAG, "request: " + (request == null ? null : request.getClass().getSimpleName()));
        if (request instanceof YCMediaRequest.YCLogin) {
            login((YCMediaRequest.YCLogin) request);
        } else if (request instanceof YCMediaRequest.YCLogout) {
            synchronized (this) {
                subscribed.clear();
            }
            onViewChanged();
        } else if (request instanceof YCMediaRequest.YCStartSubscribeVideo) {
            synchronized (this) {
                subscribed.add(((YCMediaRequest.YCStartSubscribeVideo) request).streamId);
            }
            onViewChanged();
        } else if (request instanceof YCMediaRequest.YCStopSubscribeVideo) {
            synchronized (this) {
                subscribed.remove(((YCMediaRequest.YCStopSubscribeVideo) request).streamId);
            }
            onViewChanged();
        } else if (request instanceof YCMediaRequest.YCAddSpVideoView) {
            synchronized (this) {
                YCSpVideoView view = ((YCMediaRequest.YCAddSpVideoView) request).view;
                if (view != null && !views.contains(view)) {
                    views.add(view);
                }
            }
            onViewChanged();
        } else if (request instanceof YCMediaRequest.YCRemoveSpVideoView) {
            YCSpVideoView view = ((YCMediaRequest.YCRemoveSpVideoView) request).view;
            synchronized (this) {
                views.remove(view);
            }
            if (view != null) {
                view.getSpVideoState().stop();
            }
        }
        return 0;
    }

    private void login(YCMediaRequest.YCLogin login) {
        YCMessage.VideoLinkInfo linkInfo = new YCMessage.VideoLinkInfo();
        linkInfo.state = 1;
        post(YCMessage.MsgType.VIDEO_LINK_INFO, linkInfo);

        if (login.uid != login.sid) {
            YCMessage.VideoStreamInfo stream = new YCMessage.VideoStreamInfo();
            stream.state = 1;
            stream.userGroupId = login.sid;
            stream.streamId = ((long) login.sid << 32) | 1L;
            post(YCMessage.MsgType.VIDEO_STREAM_INFO, stream);
        }
    }

    /**
     * Starts each added view linked to a subscribed stream, and stops the ones no longer so.
     */
    public void onViewChanged() {
        List<YCSpVideoView> current;
        synchronized (this) {
            current = new ArrayList<YCSpVideoView>(views);
        }
        for (YCSpVideoView view : current) {
            SpVideoState state = view.getSpVideoState();
            boolean live;
            synchronized (this) {
                live = state.linked && subscribed.contains(state.streamId);
            }
            if (live) {
                state.start();
            } else {
                state.stop();
            }
        }
    }

    private void post(int what, Object obj) {
        for (Handler handler : handlers) {
            handler.sendMessage(Message.obtain(handler, what, obj));
        }
    }
}
