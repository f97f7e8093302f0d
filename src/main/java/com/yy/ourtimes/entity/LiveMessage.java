/*
 * Carries one live-room event, whose kind is set by the numeric type code, with fields for every
 * event kind in one flat class. fromJson reads instances from JSON and toJsonString writes them
 * back, both through GsonHelper. toChatJsonString writes only the fields a chat line needs. A
 * parse failure yields the shared ErrorMessage instead of throwing, so callers can test for type
 * TYPE_ERROR.
 */
package com.yy.ourtimes.entity;

import android.util.Log;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.util.GsonHelper;

import java.util.List;

import org.json.JSONObject;

public class LiveMessage {
    private static final String TAG = "LiveMessageInfo";

    //=================================Live Message Type===============================//
    public static final int TYPE_ERROR                     = 0;
    /**
     * The codes below are listed out of order and leave gaps: nothing here uses 6, 10 or 20, so
     * check for reuse before adding a code.
     */
    public static final int TYPE_CHAT                      = 1;
    public static final int TYPE_ENTER_CHANNEL             = 2;
    public static final int TYPE_QUIT_CHANNEL              = 3;
    public static final int TYPE_PRAISE                    = 4;
    public static final int TYPE_FOLLOW                    = 5;

    public static final int TYPE_ANCHOR_LINK_USER          = 8;
    public static final int TYPE_USER_LINK_HAND            = 7;
    public static final int TYPE_USER_SHARE_LIVE           = 9;
    public static final int TYPE_USER_LINK_HAND_CANCEL     = 11;
    public static final int TYPE_HAND_UP_USER_NUM          = 12;
    public static final int TYPE_UPDATE_NUMBER             = 13;

    public static final int TYPE_LIVE_ENDED                = 14;
    public static final int TYPE_FORCE_END_LIVE            = 15;
    public static final int TYPE_LIVE_FORBIDDEN_SPEAK      = 16;
    public static final int TYPE_REFRESH_DATA              = 17;
    public static final int TYPE_HOST_BACKGROUND           = 18;
    public static final int TYPE_HOST_FOREGROUND           = 19;

    public static final int TYPE_SET_MANAGER               = 22;
    public static final int TYPE_LIVE_SYS_MSG              = 21;
    public static final int TYPE_LIVE_ENTRANCE_SHOW        = 23;

    public static final int TYPE_RP_RECEIVED               = 101;
    public static final int TYPE_RP_BEST_USER              = 102;

    public static final int TYPE_RP_FEEDBACK               = 103;


    //======================================Sex====================================//
    public static final int SEX_MALE = 1;
    public static final int SEX_FEMALE = 2;

    /**
     * fromJson returns this one shared instance on every failure, so a change to its fields would
     * show up in every later failed parse.
     */
    public static final LiveMessage ErrorMessage;//错误类型,TYPE默认0,
    static {
        ErrorMessage = new LiveMessage();
        ErrorMessage.type = TYPE_ERROR;
    }

    /**
     * Optional extra data; userType can be compared with TYPE_TALENT_SCOUT.
     */
    public static class ExtendInfo {
        public static final String TYPE_TALENT_SCOUT = "catReviewer";

        public String userType;
    }

    public long partialOrder = 0L;
    /**
     * Starts as TYPE_ERROR; because the class has a no-argument constructor, Gson keeps this value
     * when the JSON has no type key.
     */
    public int type = TYPE_ERROR;
    public String nick;
    public int sex;
    public int userType;// 用户类型
    public String content;
    public long uid;
    public int color;
    public boolean verified;
    public int num;
    public int linkUid;
    public String lid;
    public long managerAnchorUid;
    public long managerAdminUid;
    public int managerOperation;
    public boolean isFirstPraise;//是否是本人的首次点赞
    public int sharePlatformType;//分享出去的平台
    public String muteGuestForever;//禁言的uid
    public int guestCount; //连麦人数
    public int guestRate; //活跃多少
    public int devoteRank; // 奉献指数

    public List<String> sysMsgs;

    public int handsUpTotal;//当前举手人数
    public int totalGuestCount;//观众总数

    public int seatCount;

    public String enterShowId;
    public String headerUrl;
    public String recommendUrl;

    public boolean baned;

    public List<UserInfo> klfUsers;
    public ExtendInfo extend;

    public String toJsonString() {
        return GsonHelper.toJson(this);
    }

    /**
     * Builds a smaller JSON object with just type, nick, sex, content, uid, color and verified; on
     * any exception it logs and returns an empty string rather than throwing.
     */
    public String toChatJsonString() {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", type);
            jsonObject.put("nick", nick);
            jsonObject.put("sex", sex);
            jsonObject.put("content", content);
            jsonObject.put("uid", uid);
            jsonObject.put("color", color);
            jsonObject.put("verified", verified);
            return jsonObject.toString();
        } catch (Exception e) {
            Log.e(TAG, "toJsonString error", e);
            return "";
        }
    }

    /**
     * Catches Throwable, not only parse exceptions, logs the input text and returns ErrorMessage,
     * so no exception ever leaves this method.
     */
    public static LiveMessage fromJson(String jsonInfo) {
        try {
            return GsonHelper.fromJson(jsonInfo, LiveMessage.class);
        } catch (Throwable t) {
            Logger.error(TAG, "LiveMessageInfo error, jsonInfo: %s", jsonInfo, t);
            return ErrorMessage;
        }
    }
}
