/*
 * JSON-backed protocol events. Each class sets its event-type code in its constructor, writes its
 * fields plus the base eventType and context into one JSON object in toString, and reads them back
 * in unmarshal. Subclasses put their own keys into the shared json object and then call
 * super.toString, which adds the base keys and renders the string. Subclass unmarshal runs the
 * base parse first and then parses the same bytes again for its own fields. Errors are logged or
 * ignored rather than thrown, so bad input leaves fields at their earlier values.
 */
package com.yy.ourtimes.model.live;

import android.util.Log;

import com.yy.androidlib.util.logging.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProtoMessages {

    /**
     * Event-type codes assigned by the response constructors below.
     */
    public static interface ProtoEventTypes {

        static final int PROTO_EVT_SESS_LOAD_TEXT_CHAT_HIST_RES     = 527;

        /**
         * 踢其它终端
         */
        static final int PROTO_EVENT_KICK_OTHER_TERMS = 8;

        /**
         * 查询其他登陆信息
         */
        static final int PROTO_EVENT_CHECK_OTHER_TERMS = 7;

        /**
         * application layer force out
         */
        static final int PROTO_EVENT_AP_FORCE_OUT = 3;
    }

    public static class EventBase {
        /**
         * One object reused across toString calls: each call overwrites the same keys. A null
         * String field drops its key, because org.json's put with a null value removes the
         * mapping.
         */
        JSONObject json = new JSONObject();

        public int eventType = 0;
        public String context = "";

        @Override
        public String toString() {
            // If any put fails, the result is the empty string rather than partial JSON.
            String ret = "";
            try {
                json.put("eventType", eventType);
                json.put("context", context);
                ret = json.toString();
            } catch (Exception e) {
            }
            return ret;
        }

        final public byte[] toBytes() {
            // Uses the platform default charset, matching the new String(data) decoding in
            // unmarshal.
            return toString().getBytes();
        }

        /**
         * Missing keys fall back through the opt getters, eventType to 0 and context to "";
         * invalid JSON throws inside the try and leaves both fields unchanged.
         */
        public void unmarshal(byte[] data) {
            try {
                String res = new String(data);
                JSONObject obj = new JSONObject(res);
                eventType = obj.optInt("eventType");
                context = obj.optString("context");
            } catch (Exception e) {
                Log.i("YCSdk", "ProtoEventBase::unmarshal: error:" + e);
            }
        }
    }



    public static class LoginResponse extends EventBase {

        public LoginResponse() {
            // Only a default: unmarshal overwrites eventType with the payload's value, or 0 when
            // the key is absent.
            eventType = ProtoEventTypes.PROTO_EVENT_AP_FORCE_OUT;
        }

        public int reasonCode;
        public String reasonText;

        @Override
        public String toString() {
            try {
                // Wire keys differ from the field names: uReason carries reasonCode and strReason
                // carries reasonText.
                json.put("uReason", reasonCode);
                json.put("strReason", reasonText);
            } catch (Exception e) {
                Log.i("YCSDK", "ProtoEvtLoginRes::toString: convert to string failed:" + e);
            }
            return super.toString();
        }

        @Override
        public void unmarshal(byte[] data) {
            super.unmarshal(data);
            try {
                String res = new String(data);
                JSONObject obj = new JSONObject(res);
                reasonCode = obj.optInt("uReason");
                reasonText = obj.optString("strReason");

            } catch (Exception e) {
                Log.i("YCSDK", "ProtoEventBase::unmarshal: error:" + e);
            }
        }

    }

    public static class TermsCheckResponse extends EventBase {

        public String failedTerms;
        public String succeededTerms;
        public int errCode;

        public TermsCheckResponse() {
            eventType = ProtoEventTypes.PROTO_EVENT_CHECK_OTHER_TERMS;
        }

        @Override
        public String toString() {
            try {
                // succeededTerms travels under the key "succTerms".
                json.put("succTerms", succeededTerms);
                json.put("failedTerms", failedTerms);
                json.put("errCode", errCode);
            } catch (JSONException e) {
                Logger.error("YCSDK", "ProtoEventBase::toString: error:" + e);
            }
            return super.toString();
        }

        @Override
        public void unmarshal(byte[] data) {
            super.unmarshal(data);
            // The string is built outside the try and only JSONException is caught, so null data
            // throws a NullPointerException to the caller, whereas the other unmarshal methods
            // swallow it.
            String res = new String(data);
            try {
                JSONObject obj = new JSONObject(res);
                succeededTerms = obj.optString("succTerms");
                failedTerms = obj.optString("failedTerms");
                errCode = obj.optInt("errCode");
            } catch (JSONException e) {
                Logger.error("YCSDK","ProtoEventBase::unmarshal: error:" + e);
            }

        }

    }

    public static class KickTermsResponse extends EventBase {

        public KickTermsResponse() {
            eventType = ProtoEventTypes.PROTO_EVENT_KICK_OTHER_TERMS;
        }

        /**
         * Sent under the keys kickContext and otherTerminals.
         */
        public String kickContext;
        public String otherTerminals;

        @Override
        public String toString() {
            try {
                json.put("kickContext", kickContext);
                json.put("otherTerminals", otherTerminals);
            } catch (Exception e) {
                Log.i("YCSDK", "ProtoEvtLoginRes::toString: convert to string failed:" + e);
            }
            return super.toString();
        }

        @Override
        public void unmarshal(byte[] data) {
            super.unmarshal(data);
            try {
                String res = new String(data);
                JSONObject obj = new JSONObject(res);
                kickContext = obj.optString("kickContext");
                otherTerminals = obj.optString("otherTerminals");
            } catch (Exception e) {
                Log.i("YCSDK", "ProtoEventBase::unmarshal: error:" + e);
            }
        }
    }

    /**
     * Reply to TextChatHistoryRequest. textChat stays a raw JSONArray that
     * ChannelHandler.parseHistoryTexts reads entry by entry for timestamp, uid and textChat; when
     * the key is absent, optJSONArray gives null, which that parser treats as an empty list.
     */
    public static class TextChatHistoryResponse extends EventBase {

        public TextChatHistoryResponse() {
            eventType = ProtoEventTypes.PROTO_EVT_SESS_LOAD_TEXT_CHAT_HIST_RES;
        }

        public int topSid;
        public int subSid;
        public int resCode;
        public int appKey;
        public boolean hasMore;
        public String callBack;
        public JSONArray textChat;

        @Override
        public String toString() {
            try {
                json.put("topSid", topSid);
                json.put("subSid", subSid);
                json.put("resCode", resCode);
                json.put("appKey", appKey);
                json.put("hasMore", hasMore);
                json.put("callBack", callBack);
                json.put("textChat", textChat);
            } catch (Exception e) {
                Log.i("YCSDK", "ProtoEvtLoginRes::toString: convert to string failed:" + e);
            }
            return super.toString();
        }

        @Override
        public void unmarshal(byte[] data) {
            super.unmarshal(data);
            try {
                String res = new String(data);
                JSONObject obj = new JSONObject(res);
                // A missing topSid reads as 0, the same value ChannelHandler uses for no joined
                // channel.
                topSid = obj.optInt("topSid");
                subSid = obj.optInt("subSid");
                resCode = obj.optInt("resCode");
                appKey = obj.optInt("appKey");
                hasMore = obj.optBoolean("hasMore");
                callBack = obj.optString("callBack");
                textChat = obj.optJSONArray("textChat");
            } catch (Exception e) {
                Log.i("YCSDK", "ProtoEventBase::unmarshal: error:" + e);
            }
        }

    }

    /**
     * One parsed history entry: timestamp is in the same microsecond unit as the query window it
     * was filtered against.
     */
    public static class ChatTextItem {
        public long uid;
        public String text;
        public long timestamp;
        public JSONArray chatArray;
    }

}
