/*
 * Request bodies for gift commands, each tagged with a fixed cmd value. HistoryRequest and
 * GiftSendRequest inherit the common BaseRequest fields plus sid and ssid through SessionRequest,
 * while AppRequest declares the same common fields inline. Field initializers read the login uid
 * and platform id as each object is built, so a request carries whatever uid the session reports
 * at that moment.
 */
package com.yy.ourtimes.model.request;

import com.google.gson.Gson;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.gift.GiftExpandData;

@SuppressWarnings("unused")
public class GiftRequests {
    /**
     * Declares the BaseRequest fields itself instead of inheriting them, so a change to
     * BaseRequest does not reach this class.
     */
    public static class AppRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public int appId = 21;
        public String seq = "";
        public int usedChannel = Config.INSTANCE.getPlatformId();

        public int cmd = 1010;
        public long sid = 0;
        public long ssid = 0;
    }

    public static class HistoryRequest extends SessionRequest {
        public int cmd = 1023;
        public long lastId;
    }

    public static class GiftSendRequest extends SessionRequest {
        public int cmd = 1009;

        // sender info
        public long senderuid = LoginSessionManager.getInstance().getUid();
        public long senderimid = 0;
        public String sendernickname = "";

        // recver info
        public long recveruid;
        public long recverimid = 0;
        public String recvernickname = "";

        // real receiver info
        public long realRecveruid;
        public long realRecverimid;
        public String realRecvernickname;

        public long propsId;
        public int count;

        public boolean isUserFirstTimeSend;
        public boolean isDeviceFirstTimeSend;

        // props paying ways
        public int payWay;
        // ext below
        public long senderExternUid;
        public String senderExternUname;
        public String senderAccessToken;

        public String expand;

        /**
         * 给送礼物加上需要的字段
         * @param lid 礼物所在的lid
         * @param comboId 送礼物之前生成的id
         */
        public void setExpand(String lid, String comboId) {
            // Serializes a new GiftExpandData holding lid and comboId into JSON and replaces any
            // previous expand value.
            GiftExpandData data = new GiftExpandData();
            data.lid = lid;
            data.comboId = comboId;
            Gson gson = new Gson();
            expand = (gson.toJson(data));
        }
    }

    /**
     * Private, yet its public subclasses expose sid and ssid, both starting at 0.
     */
    private static class SessionRequest extends BaseRequest {
        public long sid = 0;
        public long ssid = 0;
    }

    public static class LidLimitRequest {
        public String lid;
        public String lastBagId = "";
        public int limit;
    }
    public static class ProfileRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
    }
}
