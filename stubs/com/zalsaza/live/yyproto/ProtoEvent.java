/*
 * Stand-in for the signal SDK's events (com.zalsaza.live.yyproto): JSON carried as bytes, in the
 * same convention as the project's model.live.ProtoMessages ({"eventType":N,"context":"",...}).
 * The stand-in signal service (com.zalvinor.outlet.IProtoMgr) builds them with toBytes().
 */
package com.zalsaza.live.yyproto;

import org.json.JSONObject;

/**
 * Events round-trip through a UTF-8 JSON object. toBytes writes eventType and context, then the
 * subclass's own fields. unmarshal hands the parsed object to read, which fills each field with
 * the optX default (0, false or empty string) when a key is missing. Each subclass constructor
 * fixes its eventType, but read overwrites it with whatever the JSON holds. A parse failure is
 * only logged and leaves the fields as they were.
 */
public class ProtoEvent {

    public static class ProtoEventBase {
        public int eventType;
        public String context = "";

        public void unmarshal(byte[] data) {
            try {
                read(new JSONObject(new String(data, "UTF-8")));
            } catch (Exception e) {
                android.util.Log.i("ProtoEvent", "unmarshal failed: " + e);
            }
        }

        void read(JSONObject obj) {
            eventType = obj.optInt("eventType");
            context = obj.optString("context");
        }

        void write(JSONObject obj) throws Exception {
            obj.put("eventType", eventType);
            obj.put("context", context);
        }

        public byte[] toBytes() {
            try {
                JSONObject obj = new JSONObject();
                write(obj);
                return obj.toString().getBytes("UTF-8");
            } catch (Exception e) {
                return new byte[0];
            }
        }
    }

    public static class ProtoEvtLoginRes extends ProtoEventBase {
        public int res;
        public byte[] udbDescription = new byte[0];
        public int uClientIp;
        public int uClientIsp;
        public int uClientAreaType;

        public ProtoEvtLoginRes() {
            eventType = 1;
        }

        @Override
        void read(JSONObject obj) {
            super.read(obj);
            res = obj.optInt("res");
            udbDescription = obj.optString("udbDescription").getBytes();
            uClientIp = obj.optInt("uClientIp");
            uClientIsp = obj.optInt("uClientIsp");
            uClientAreaType = obj.optInt("uClientAreaType");
        }

        @Override
        void write(JSONObject obj) throws Exception {
            super.write(obj);
            obj.put("res", res);
            obj.put("udbDescription", new String(udbDescription));
            obj.put("uClientIp", uClientIp);
            obj.put("uClientIsp", uClientIsp);
            obj.put("uClientAreaType", uClientAreaType);
        }
    }

    public static class ProtoEvtSessJoinRes extends ProtoEventBase {
        public boolean isSuccess;
        public int topSid;
        public int errId;
        public String errorInfo = "";

        public ProtoEvtSessJoinRes() {
            eventType = 502;
        }

        @Override
        void read(JSONObject obj) {
            super.read(obj);
            isSuccess = obj.optBoolean("isSuccess");
            topSid = obj.optInt("topSid");
            errId = obj.optInt("errId");
            errorInfo = obj.optString("errorInfo");
        }

        @Override
        void write(JSONObject obj) throws Exception {
            super.write(obj);
            obj.put("isSuccess", isSuccess);
            obj.put("topSid", topSid);
            obj.put("errId", errId);
            obj.put("errorInfo", errorInfo);
        }
    }

    public static class ProtoEvtSessTextChatBroadRes extends ProtoEventBase {
        public int topSid;
        public long from;
        public String chat = "";

        public ProtoEvtSessTextChatBroadRes() {
            eventType = 512;
        }

        @Override
        void read(JSONObject obj) {
            super.read(obj);
            topSid = obj.optInt("topSid");
            from = obj.optLong("from");
            chat = obj.optString("chat");
        }

        @Override
        void write(JSONObject obj) throws Exception {
            super.write(obj);
            obj.put("topSid", topSid);
            obj.put("from", from);
            obj.put("chat", chat);
        }
    }
}
