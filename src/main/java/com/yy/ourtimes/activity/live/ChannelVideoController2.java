/*
 * Routes a channel's video streams to a host view and an optional guest view, picking the view by
 * the group id held in the upper 32 bits of each stream id. onStreamStateChanged is the entry
 * point: an arriving stream is recorded in a shared list and either subscribed and linked or
 * unsubscribed, and a stopped stream is unlinked and dropped from the list. setGuestGroupId,
 * resumeSubscriptions and the stop methods all walk that list later, so a stream stays tracked
 * even when no view takes it. Arrive and stop events reach VideoStateListener from here, while
 * start, pause and resume reach it through the play listeners attached to each layout.
 */
package com.yy.ourtimes.activity.live;

import android.view.View;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.zalsaza.live.video.HwVideoDecoder;
import com.zalsaza.live.video.PlayNotify;
import com.zalsaza.live.video.YCSpVideoView;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.util.MediaUtil;

import java.util.ArrayList;
import java.util.List;

public class ChannelVideoController2 {
    private static final String TAG = "ChannelVideoController";
    /**
     * Package-private so HostPlayListener and GuestPlayListener can forward play events to it;
     * every caller checks it for null, so it may stay unset.
     */
    VideoStateListener listener;
    VideoViewLayout hostLayout;    //需要由外部传入的Host view Layout
    VideoViewLayout guestLayout;    //需要由外部传入的Guest view Layout
    /**
     * Both ids start at 0, and findLayoutForStream tests the host id first, so a stream whose
     * upper 32 bits match both ids always goes to hostLayout.
     */
    private long hostGroupId = 0;
    private long guestGroupId = 0;


    /**
     * Every stream that has arrived and not yet stopped, whether or not a view took it; duplicates
     * are kept out by the containsStream check in onStreamArrive.
     */
    private List<YCMessage.VideoStreamInfo> streams = new ArrayList<>();
    /**
     * Each listener holds this controller so it can reach the listener field; the host one is
     * attached in the constructor and the guest one in setGuestLayout.
     */
    private PlayNotify.PlayListner hostPlayListener = new HostPlayListener(this);
    private PlayNotify.PlayListner guestPlayListener = new GuestPlayListener(this);

    /**
     * hostLayout is required, since isHostVideoHighQuality and findLayoutForCurrentStream
     * dereference it without a null check, while guestLayout may be set later or never.
     */
    public ChannelVideoController2(VideoViewLayout layout) {
        hostLayout = layout;
        hostLayout.setPlayListener(hostPlayListener);
    }

    /**
     * 判断当前主播大窗口的视频质量
     * @return true: 视频质量为高清
     */
    public boolean isHostVideoHighQuality() {
        return hostLayout.isVideoHighQuality();
    }

    public void pause() {
        if (hostLayout != null) {
            hostLayout.onPause();
        }
        if (guestLayout != null) {
            guestLayout.onPause();
        }
    }

    public void resume() {
        if (hostLayout != null) {
            hostLayout.onResume();
        }
        if (guestLayout != null) {
            guestLayout.onResume();
        }
    }

    public void setGuestLayout(VideoViewLayout layout) {
        guestLayout = layout;
        guestLayout.setPlayListener(guestPlayListener);
    }

    public void setListener(VideoStateListener lis) {
        listener = lis;
    }

    /**
     * 当视频流状态发生变化时，回调此函数
     */
    public void onStreamStateChanged(YCMessage.VideoStreamInfo info) {
        // State 1 goes to arrive, 2 to start and 3 to stop; any other state is ignored.
        switch (info.state) {
            case 1:
                onStreamArrive(info);
                break;

            case 2:
                onStreamStart(info);
                break;

            case 3:
                onStreamStop(info);
                break;
        }
    }

    /**
     * 当视频流到达时的回调函数
     */
    private void onStreamArrive(YCMessage.VideoStreamInfo info) {
        long userGroupId = info.userGroupId;
        long streamId = info.streamId;
        Logger.info(TAG, "on video stream arrive, userGroup: %d, streamId: %d", userGroupId, streamId);
        // A repeated arrive for a tracked stream id returns here, so the stream is not subscribed
        // twice or added to the list twice.
        if (containsStream(streamId)) {
            Logger.info(TAG, "stream already exists, do nothing, streamId: %d", streamId);
            return;
        }

        // With no matching view the stream is unsubscribed but still added to the list, so a later
        // setGuestGroupId can find it and link it to the guest view.
        VideoViewLayout layout = findLayoutForStream(streamId);
        if (layout != null) {
            MediaUtil.subscribeVideo(info);
            layout.linkToVideoStream(info);

            //回调
            if (listener != null) {
                // The listener is told which view took the stream by identity comparison, so a
                // layout that is neither field would get no callback.
                if (layout == hostLayout) {
                    listener.onHostVideoArrive();
                } else if (layout == guestLayout) {
                    listener.onGuestVideoArrive();
                }
            }
        } else {
            MediaUtil.unsubscribeVideo(info);
        }

        //将视频流加到流列表中
        streams.add(info);
    }

    /**
     * 对于当前传入的流ID，判断其等于哪个VideoViewLayout
     */
    private VideoViewLayout findLayoutForStream(long streamId) {
        if (isHostStream(streamId)) {
            return hostLayout;
        } else if (isGuestStream(streamId)) {
            return guestLayout;
        } else {
            return null;
        }
    }

    /**
     * 判断一个流，是否为嘉宾的视频流
     */
    private boolean isGuestStream(long streamId) {
        return getUserGroupId(streamId) == guestGroupId;
    }

    /**
     * 判断一个流，是否为主播的视频流
     */
    private boolean isHostStream(long streamId) {
        return getUserGroupId(streamId) == hostGroupId;
    }

    /**
     * 获取视频流中的UserGroupId
     */
    private long getUserGroupId(long streamId) {
        // Arithmetic shift keeps the high 32 bits, for example (5L << 32) | 7 gives 5; a negative
        // stream id gives a negative group id.
        return streamId >> 32 ;
    }

    /**
     * 视频流开始时回调
     */
    private void onStreamStart(YCMessage.VideoStreamInfo info) {
        long userGroupId = info.userGroupId;
        long streamId = info.streamId;
        Logger.info(TAG, "on video stream start, userGroup: %d, streamId: %d", userGroupId, streamId);
    }

    private void onStreamStop(YCMessage.VideoStreamInfo info) {
        long userGroupId = info.userGroupId;
        long streamId = info.streamId;
        Logger.info(TAG, "on video stream stop, userGroup: %d, streamId: %d", userGroupId, streamId);

        //将流从大窗口和小窗口中移除
        VideoViewLayout layout = findLayoutForCurrentStream(info);
        if (layout != null) {
            layout.unlinkCurrentVideoStream();

            //回调
            if (listener != null) {
                if (layout == hostLayout) {
                    listener.onHostVideoStop();
                } else if (layout == guestLayout) {
                    listener.onGuestVideoStop();
                }
            }
        }

        removeStream(streamId);
    }

    /**
     * 找到当前流所放置的Layout，无则为null
     */
    private VideoViewLayout findLayoutForCurrentStream(YCMessage.VideoStreamInfo info) {
        // Matches on the stream each layout is currently showing rather than on the group id, so a
        // stream that never got a view, or whose guest id changed, finds no layout and only leaves
        // the list.
        if (hostLayout.isCurrentVideoStream(info)) {
            return hostLayout;
        } else if (guestLayout != null && guestLayout.isCurrentVideoStream(info)) {
            return guestLayout;
        } else {
            return null;
        }
    }

    /**
     * streams中是否有该streamId对应的流
     */
    private boolean containsStream(Long streamId) {
        for (YCMessage.VideoStreamInfo videoStreamInfo : streams) {
            if (videoStreamInfo.streamId == streamId)
                return true;
        }
        return false;
    }

    /**
     * 更新视频流状态
     */
    private void updateStreamState(long streamId, int state) {
        // Changes only the first entry with a matching id and stops there.
        for (int i = 0; i < streams.size(); i++) {
            if (streams.get(i).streamId == streamId) {
                streams.get(i).state = state;
                return;
            }
        }
    }

    /**
     * 从streams中移除streamId对应的流
     */
    private void removeStream(Long streamId) {
        for (int i = 0; i < streams.size(); i++) {
            if (streams.get(i).streamId == streamId) {
                streams.remove(i);
                return;
            }
        }
    }

    /**
     * 停止订阅流，并释放此Controller
     */
    public void release() {
        // Streams are stopped and unlinked before listeners are cleared and the layouts released,
        // so the layouts are released only after their streams are unlinked.
        clearStreams();
        if (hostLayout != null) {
            hostLayout.setPlayListener(null);
            hostLayout.setCurrentLid("");
            hostLayout.release();
        }

        if (guestLayout != null) {
            guestLayout.setPlayListener(null);
            guestLayout.setCurrentLid("");
            guestLayout.release();
        }
    }

    public void clearStreams() {
        // Stop requests are sent before the list is cleared, because stopAllSubscriptions walks
        // that list to know which streams to stop.
        stopAllSubscriptions();
        streams.clear();
    }

    /** 取消订阅所有流，只停止订阅，不释放对此对象的引用 */
    public void stopAllSubscriptions() {
        // Shares this object's lock with resumeSubscriptions and stopSubscriptionsAndWait so a
        // stop and a resume pass do not interleave; the list itself is kept, so
        // resumeSubscriptions can subscribe again.
        synchronized (this) {
            if (hostLayout != null) {
                hostLayout.unlinkCurrentVideoStream();
            }

            if (guestLayout != null) {
                guestLayout.unlinkCurrentVideoStream();
            }

            for (YCMessage.VideoStreamInfo current : streams) {
                // Each stop request has its own try block, so an exception for one stream only
                // prints a stack trace and the loop goes on to the rest.
                try {
                    long userGroupId = current.userGroupId;
                    long streamId = current.streamId;
                    Logger.info(this, "[call] ChannelVideoController onPauseSubscribeVideo for userGroupId:%d, streamId:%d", userGroupId, streamId);
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopSubscribeVideo(userGroupId, streamId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setHostGroupId(long groupId) {
        hostGroupId = groupId;
    }

    public void setGuestGroupId(long newGuestGroupId) {
        //若连麦幕后主播的groupId的值变化，需要更新guestLayout中的流
        if (guestGroupId != newGuestGroupId) {
            // Runs only when the id really changes, so calling it again with the same id leaves
            // the guest view untouched.
            guestGroupId = newGuestGroupId;

            if (guestLayout != null) {
                //先停止guestLayout中的原有流
                guestLayout.unlinkCurrentVideoStream();
                //若新的值不为0，则检测所有流中是否有对应的流，若有，将其链接到guestLayout中
                if (guestGroupId != 0) {
                    // Setting the id to 0 only unlinks the guest view; for any other value every
                    // tracked stream whose upper 32 bits equal the new id is subscribed and
                    // linked.
                    for (YCMessage.VideoStreamInfo stream : streams) {
                        if (isGuestStream(stream.streamId)) {
                            MediaUtil.subscribeVideo(stream);
                            guestLayout.linkToVideoStream(stream);
                        }
                    }
                }
            }
        }
    }

    /**
     * 重新订阅streams中所有的流
     */
    public void resumeSubscriptions() {
        // For each tracked stream that maps to a view with an existing video view, makes the view
        // visible, registers it with YCMedia, links it and starts the subscription, in that order;
        // streams with no view or no video view are skipped.
        synchronized (this) {
            //重新订阅流，并在正确的view里展示各个流内容
            for (YCMessage.VideoStreamInfo currentStream : streams) {

                long userGroupId = currentStream.userGroupId;
                long streamId = currentStream.streamId;
                Logger.info(this, "[call] ChannelVideoController onResumeSubscribeVideo for userGroup:%d, streamId:%d", userGroupId, streamId);
                //找到流对应的View，为空则不播放
                VideoViewLayout layout = findLayoutForStream(streamId);
                if (layout != null) {
                    YCSpVideoView videoView = layout.getExistingView();
                    if (videoView != null) {
                        videoView.setVisibility(View.VISIBLE);
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCAddSpVideoView(videoView));
                        videoView.linkToStream(userGroupId, streamId);
                        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartSubscribeVideo(userGroupId, streamId));
                        Logger.info(this, "[call] ChannelVideoController onResumeSubscribeVideo resume subscribe streamId:%d", streamId);
                    } else {
                        Logger.info(this, "[call] ChannelVideoController onResumeSubscribeVideo no view for streamId:%d", streamId);
                    }
                }
            }
        }
    }

    /**
     * Unlike stopAllSubscriptions it sends stop requests without unlinking the layouts or touching
     * the list, and then blocks on the hardware decoders outside the lock.
     */
    public void stopSubscriptionsAndWait() {
        synchronized (this) {
            for (YCMessage.VideoStreamInfo current : streams) {
                try {
                    long userGroupId = current.userGroupId;
                    long streamId = current.streamId;
                    Logger.info(this, "[call] ChannelVideoController onPauseSubscribeVideo for userGroupId:%d, streamId:%d", userGroupId, streamId);
                    YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopSubscribeVideo(userGroupId, streamId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        HwVideoDecoder.waitForAllDecoders();
    }



    /**
     * The arrive and stop callbacks come from this controller, the start, pause and resume
     * callbacks come from the two play listeners.
     */
    public interface VideoStateListener {
        void onHostVideoArrive();
        void onHostVideoPause();
        void onHostVideoResume();
        void onHostVideoStart();
        void onHostVideoStop();
        void onGuestVideoArrive();
        void onGuestVideoPause();
        void onGuestVideoResume();
        void onGuestVideoStart();
        void onGuestVideoStop();
    }


}
