/*
 * Stand-in for the media SDK's requests (com.zalsaza.live): plain value holders handed to
 * YCMedia.requestMethod.
 */
package com.zalsaza.live;

import com.zalsaza.live.video.YCSpVideoView;

import java.util.Map;

public class YCMediaRequest {

    public static class YCLogin extends YCMediaRequest {
        public final int appId;
        public final int sid;
        public final int uid;
        public final int clientIp;
        public final int clientIsp;
        public final int areaType;
        public final byte[] token;

        public YCLogin(int appId, int sid, int uid, int clientIp, int clientIsp, int areaType, byte[] token) {
            this.appId = appId;
            this.sid = sid;
            this.uid = uid;
            this.clientIp = clientIp;
            this.clientIsp = clientIsp;
            this.areaType = areaType;
            this.token = token;
        }
    }

    public static class YCLogout extends YCMediaRequest {
    }

    public static class YCSetConfigs extends YCMediaRequest {
        public final int appId;
        public final Map<Integer, Integer> configs;

        public YCSetConfigs(int appId, Map<Integer, Integer> configs) {
            this.appId = appId;
            this.configs = configs;
        }
    }

    public static class YCChangeVideoCodeRate extends YCMediaRequest {
        public final int codeRate;

        public YCChangeVideoCodeRate(int codeRate) {
            this.codeRate = codeRate;
        }
    }

    public static class YCAppBackgroud extends YCMediaRequest {
        public final boolean background;

        public YCAppBackgroud(boolean background) {
            this.background = background;
        }
    }

    public static class YCUpdateToken extends YCMediaRequest {
        public final byte[] token;

        public YCUpdateToken(byte[] token) {
            this.token = token;
        }
    }

    public static class YCStartPublishVideo extends YCMediaRequest {
    }

    public static class YCStopPublishVideo extends YCMediaRequest {
    }

    public static class YCStartSubscribeVideo extends YCMediaRequest {
        public final long userGroupId;
        public final long streamId;

        public YCStartSubscribeVideo(long userGroupId, long streamId) {
            this.userGroupId = userGroupId;
            this.streamId = streamId;
        }
    }

    public static class YCStopSubscribeVideo extends YCMediaRequest {
        public final long userGroupId;
        public final long streamId;

        public YCStopSubscribeVideo(long userGroupId, long streamId) {
            this.userGroupId = userGroupId;
            this.streamId = streamId;
        }
    }

    public static class YCAddSpVideoView extends YCMediaRequest {
        public final YCSpVideoView view;

        public YCAddSpVideoView(YCSpVideoView view) {
            this.view = view;
        }
    }

    public static class YCRemoveSpVideoView extends YCMediaRequest {
        public final YCSpVideoView view;

        public YCRemoveSpVideoView(YCSpVideoView view) {
            this.view = view;
        }
    }

    public static class YCOpenMic extends YCMediaRequest {
    }

    public static class YCCloseMic extends YCMediaRequest {
    }

    public static class YCMuteAudio extends YCMediaRequest {
        public final boolean mute;

        public YCMuteAudio(boolean mute) {
            this.mute = mute;
        }
    }

    public static class YCPauseEncode extends YCMediaRequest {
    }

    public static class YCResumeEncode extends YCMediaRequest {
    }
}
