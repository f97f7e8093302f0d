/*
 * Stand-in for the signal SDK's requests (com.zalsaza.live.yyproto): JSON carried as bytes, in the
 * same convention as the project's model.live.ProtoRequests ({"reqType":N,"context":"",...}).
 * The reqType numbers are the stand-in's own; its signal service (IProtoMgr) reads them.
 */
package com.zalsaza.live.yyproto;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Requests serialize through getBytes, which writes reqType and an empty context before the
 * subclass's write adds its own keys; any failure yields an empty array. Join and leave send sid
 * under the key topSid. YCTokenRequest stands apart from BaseReq: addStr2StrProp collects pairs as
 * propKey/propVal objects into props. Its bytes become a token only through hex encoding in
 * IProtoMgr.getYCTokenHex.
 */
public class ProtoReq {

    public static final int LOGIN_BY_UID = 1;
    public static final int LOGOUT = 2;
    public static final int SESS_JOIN = 501;
    public static final int SESS_LEAVE = 503;
    public static final int SESS_TEXT_CHAT = 511;

    public abstract static class BaseReq {
        final int reqType;

        BaseReq(int reqType) {
            this.reqType = reqType;
        }

        void write(JSONObject obj) throws Exception {
        }

        public byte[] getBytes() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("reqType", reqType);
                obj.put("context", "");
                write(obj);
                return obj.toString().getBytes("UTF-8");
            } catch (Exception e) {
                return new byte[0];
            }
        }
    }

    public static class LoginByUidReq extends BaseReq {
        public long uid;
        public String token;

        public LoginByUidReq(long uid, String tokenHex) {
            super(LOGIN_BY_UID);
            this.uid = uid;
            this.token = tokenHex;
        }

        @Override
        void write(JSONObject obj) throws Exception {
            obj.put("uid", uid);
            obj.put("token", token);
        }
    }

    public static class LoginoutReq extends BaseReq {
        public LoginoutReq() {
            super(LOGOUT);
        }
    }

    public static class SessJoinReq extends BaseReq {
        public int sid;
        public int subSid;
        public String appToken;

        public SessJoinReq(int sid) {
            super(SESS_JOIN);
            this.sid = sid;
        }

        @Override
        void write(JSONObject obj) throws Exception {
            obj.put("topSid", sid);
            obj.put("subSid", subSid);
            obj.put("appToken", appToken);
        }
    }

    public static class SessLeaveReq extends BaseReq {
        public int sid;

        public SessLeaveReq(int sid) {
            super(SESS_LEAVE);
            this.sid = sid;
        }

        @Override
        void write(JSONObject obj) throws Exception {
            obj.put("topSid", sid);
        }
    }

    public static class SessTextChatReq extends BaseReq {
        public int topSid;
        public String chat;

        public SessTextChatReq() {
            super(SESS_TEXT_CHAT);
        }

        @Override
        void write(JSONObject obj) throws Exception {
            obj.put("topSid", topSid);
            obj.put("chat", chat);
        }
    }

    public static class Str2StrProp {
        public String key;
        public String val;

        public Str2StrProp(String key, String val) {
            this.key = key;
            this.val = val;
        }
    }

    /**
     * The request for a channel token, turned into one by IProtoMgr.getYCTokenHex.
     */
    public static class YCTokenRequest {
        public int appId;
        public int useUid;
        public int ttlSec;
        public String secret;
        private final JSONArray props = new JSONArray();

        public YCTokenRequest(int appId, int useUid, int ttlSec, String secret) {
            this.appId = appId;
            this.useUid = useUid;
            this.ttlSec = ttlSec;
            this.secret = secret;
        }

        public void addStr2StrProp(Str2StrProp prop) {
            try {
                props.put(new JSONObject().put("propKey", prop.key).put("propVal", prop.val));
            } catch (Exception e) {
                android.util.Log.i("ProtoReq", "prop failed: " + e);
            }
        }

        public byte[] getBytes() {
            try {
                JSONObject obj = new JSONObject();
                obj.put("appId", appId);
                obj.put("useUid", useUid);
                obj.put("ttl", ttlSec);
                obj.put("secret", secret);
                obj.put("props", props);
                return obj.toString().getBytes("UTF-8");
            } catch (Exception e) {
                return new byte[0];
            }
        }
    }
}
