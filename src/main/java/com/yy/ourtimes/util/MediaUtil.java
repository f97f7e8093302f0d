/*
 * Static wrappers around the YCMedia singleton for mic, mute, encoding and video-subscription
 * actions. Each call logs the action, and most then build the matching YCMediaRequest and pass it
 * to requestMethod. The wrappers keep no state of their own; hasMicPermission reads a result back
 * from the same instance and logs it before returning it.
 */
package com.yy.ourtimes.util;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.zalsaza.live.YCMessage;
import com.yy.androidlib.util.logging.Logger;

public class MediaUtil {
    private static final String TAG = "MediaUtil";

    public static void openMic() {
        Logger.info(TAG, "open mic");
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCOpenMic());
    }

    public static void closeMic() {
        Logger.info(TAG, "close mic");
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCCloseMic());
    }

    public static long highBits(long l) {
        // The arithmetic shift keeps the top 32 bits and the sign: 0x0000000500000007L gives 5,
        // and a negative input gives a negative result.
        return l >> 32;
    }

    public static void muteAudio(boolean mute) {
        Logger.info(TAG, "muteAudio: %sb", mute);
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCMuteAudio(mute));
    }

    public static void pauseEncode() {
        Logger.info(TAG, "pause encode");

        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCPauseEncode());
    }

    public static void resumeEncode() {
        Logger.info(TAG, "resume encode");
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCResumeEncode());
    }

    public static void connectMic() {
        Logger.info(TAG, "connect mic");
    }

    public static void disconnectMic() {
        Logger.info(TAG, "disconnect mic");
    }

    public static void subscribeVideo(YCMessage.VideoStreamInfo streamInfo) {
        Logger.info(TAG, "subscribe video stream: %d", streamInfo.streamId);
        // Sends both the group id and the stream id from the info; a null streamInfo throws before
        // any request is made.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStartSubscribeVideo(streamInfo.userGroupId, streamInfo.streamId));
    }

    public static void unsubscribeVideo(YCMessage.VideoStreamInfo streamInfo) {
        Logger.info(TAG, "unsubscribe video stream: %d", streamInfo.streamId);
        // Uses the same two fields of the info as subscribeVideo.
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCStopSubscribeVideo(streamInfo.userGroupId, streamInfo.streamId));
    }

    public static boolean hasMicPermission() {
        boolean hasPermission = YCMedia.getInstance().detectMicPermission();
        Logger.info(TAG, "has mic permission: %b", hasPermission);
        return hasPermission;
    }

}
