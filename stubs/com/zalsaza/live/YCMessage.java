/*
 * Stand-in for the media SDK's messages (com.zalsaza.live): the objects YCMedia posts as
 * Message.obj to the handlers added with addMsgHandler, Message.what being the MsgType code.
 */
package com.zalsaza.live;

import java.util.List;

public class YCMessage {

    public static class MsgType {
        public static final int VIDEO_LINK_INFO = 101;
        public static final int VIDEO_STREAM_INFO = 102;
        public static final int VIDEO_RENDER_INFO = 103;
        public static final int VIDEO_DOWNLINK_PLR = 104;
        public static final int VIDEO_LIVE_BROADCAST = 105;
        public static final int VIDEO_CODE_RATE = 106;
        public static final int VIDEO_CODE_RATE_CHANGE = 107;
        public static final int NO_VIDEO = 109;
        public static final int VIDEO_UPLINK_LOSS_RATE = 114;
        public static final int AUDIO_LINK_INFO = 201;
        public static final int AUDIO_SPEAKER_INFO = 202;
        public static final int MIC_STATE_INFO = 203;
        public static final int AUDIO_CAPTURE_ERROR = 210;
        public static final int MEDIA_INNER_COMMAND = 300;
        public static final int MEDIA_SDK_READY = 301;
        public static final int APP_UPLINK_FLOW = 303;
    }

    public static class VideoLinkInfo {
        public int state;
    }

    public static class VideoStreamInfo {
        public long userGroupId;
        public long streamId;
        public int state;
        public int width;
        public int height;
        public int bitRate;
        public int frameRate;
    }

    public static class VideoRenderInfo {
    }

    public static class VideoDownlinkPlrInfo {
        public float plr;
    }

    public static class VideoliveBroadcastInfo {
        public boolean hasVideo;
    }

    public static class VideoCodeRateInfo {
        public List<Integer> codeRateList;
    }

    public static class VideoCodeRateChange {
        public int result;
        public int codeRate;
    }

    public static class NoVideoInfo {
        public int reason;
        public long streamId;
    }

    public static class VideoUplinkLossRateInfo {
    }

    public static class AudioLinkInfo {
        public int state;
    }

    public static class AudioSpeakerInfo {
        public int state;
    }

    public static class MicStateInfo {
        public int state;
    }

    public static class MediaInnerCommandInfo {
        public int command;
    }

    public static class AppUplinkFlowInfo {
        public long flow;
        public long uid;
        public int appid;
        public int nPublishRate;
    }
}
