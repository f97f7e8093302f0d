/*
 * JSON-encoded requests for the text protocol. Each subclass sets its request-type code in its
 * constructor and puts its own fields into the shared json object in toString, then calls
 * super.toString, which adds reqType and context and renders the string. toBytes turns that string
 * into platform-default-charset bytes for IProtoMgr.sendRequest.
 */
package com.yy.ourtimes.model.live;

import com.yy.androidlib.util.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoRequests {

    public static class BaseRequest {
        /**
         * Reused across toString calls, so each call overwrites the same keys instead of piling up
         * new ones.
         */
        JSONObject json = new JSONObject();

        public int reqType = 0;
        public String context = "";

        /**
         * Package-private, so only subclasses in this package can be created.
         */
        BaseRequest() {
        }

        @Override
        public String toString() {
            // Returns the empty string if any put fails.
            String ret = "";
            try {
                json.put("reqType", reqType);
                json.put("context", context);
                ret = json.toString();
            } catch (Exception e) {
            }
            return ret;
        }

        final public byte[] toBytes() {
            String str = toString();
            return str.getBytes();
        }
    }

    public static class TextChatHistoryRequest extends BaseRequest {
        public int topSid;
        public int subSid;
        public int num;
        public long startTime;
        public long endTime;
        public boolean isAscSeq;
        public String callBack = "";

        /**
         * Example: ChannelHandler passes start 3,200,000,000 and end 5,000,000,000, so the JSON
         * carries startTime 5,000,000,000 and endTime 3,200,000,000, newest first. subSid always
         * equals topSid.
         */
        public TextChatHistoryRequest(int topSid, int num, long startTime, long endTime) {
            reqType = 1020;
            this.topSid = topSid;
            this.subSid = topSid;
            this.num = num;
            this.isAscSeq = false;
            // descending query: the fourth argument is sent as startTime, the third as endTime
            this.startTime = endTime;
            this.endTime = startTime;
        }

        @Override
        public String toString() {
            try {
                json.put("isAscSeq", isAscSeq);
                json.put("num", num);
                json.put("startTime", startTime);
                json.put("endTime", endTime);
                json.put("callBack", callBack);
                json.put("topSid", topSid);
                json.put("subSid", subSid);
            } catch (JSONException e) {
                Logger.error(this, e);
            }
            return super.toString();
        }
    }

    /**
     * 踢其它终端请求
     */
    public static class KickTermsRequest extends BaseRequest {

        /**
         * kict goes out under kickContext and beKicked under beKickedTerms, with request type 10.
         */
        public KickTermsRequest(String kict, String beKicked) {
            reqType = 10;
            kickContext = kict;
            beKickedTerms = beKicked;
        }

        public String kickContext;
        public String beKickedTerms;

        @Override
        public String toString() {
            try {
                json.put("beKickedTerms", beKickedTerms);
                json.put("kickContext", kickContext);
            } catch (JSONException e) {
                Logger.error(this,e);
            }
            return super.toString();
        }
    }


    /**
     * 查询其它在线终端信息的请求
     */
    public static class CheckTermsRequest extends BaseRequest {
        /**
         * Carries only request type 9 plus the base context.
         */
        public CheckTermsRequest(){
            reqType = 9;
        }
    }

}
