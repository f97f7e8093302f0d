/*
 * Payloads for push-related requests. Three of the four stamp the session uid at construction,
 * while ChannelParams carries only a channel id. Constructor arguments are stored as given, so
 * OtherUidsParams holds the caller's list itself and reflects later changes to it.
 */
package com.yy.ourtimes.model.request;

import com.yy.android.independentlogin.LoginSessionManager;

import java.util.List;

public class PushParams {

    public static class PushIdParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String pushId;

        public PushIdParams(String pushId) {
            this.pushId = pushId;
        }
    }

    public static class OtherUidsParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public List<Long> otherUids;

        public OtherUidsParams(List<Long> otherUids) {
            this.otherUids = otherUids;
        }
    }

    public static class ChannelParams {
        public String channelId;

        public ChannelParams(String channelId) {
            this.channelId = channelId;
        }
    }

    public static class PushMsgParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String pushId;
        public String lastMsgId;
        public int msgType;

        /**
         * Arguments map one-to-one onto the fields, and a null lastMsgId or pushId is stored
         * unchanged.
         */
        public PushMsgParams(String pushId, String lastMsgId, int msgType) {
            this.pushId = pushId;
            this.lastMsgId = lastMsgId;
            this.msgType = msgType;
        }
    }
}
