/*
 * Plain request bodies for live-room calls. LidPushRequest, LidMsgRequest, SizeLidRequest,
 * ReportRequest, ReportContentRequest and ShareRequest fill uid from the current login session
 * when built; the other classes with a uid field leave it for the caller. A class without a
 * constructor starts with null strings and zero numbers. Several classes hold the same fields
 * under different class names or with and without a constructor.
 */
package com.yy.ourtimes.model.request;

import com.yy.android.independentlogin.LoginSessionManager;

public class LiveRoomRequests {
    /**
     * Carries only lid; unlike LidRequest it has no constructor.
     */
    public static class LidOnlyRequest {
        public String lid;
    }

    public static class KickRequest {
        public long uid;
        public String lid;
        public String pushId;
        public boolean forceKick;
        public String deviceId;

        /**
         * The first argument is the uid of the user being kicked, and it is stored in uid.
         */
        public KickRequest(long kickUid, String lid, String pushId, boolean forceKick, String deviceId) {
            this.uid = kickUid;
            this.lid = lid;
            this.pushId = pushId;
            this.forceKick = forceKick;
            this.deviceId = deviceId;
        }
    }

    /**
     * Same fields as PushRequest but with no constructor, so each field is set after creation.
     */
    public static class LidPushIdRequest {
        public long uid;
        public String lid;
        public String pushId;
    }

    public static class LidPushRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String lid;
        public String pushId;

        /**
         * uid is already filled from the session by its initializer, so only lid and pushId are
         * passed in.
         */
        public LidPushRequest(String lid, String pushId) {
            this.lid = lid;
            this.pushId = pushId;
        }
    }

    public static class LidMsgRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String lid;
        public String msg;

        public LidMsgRequest(String lid, String msg) {
            this.lid = lid;
            this.msg = msg;
        }
    }

    public static class LidUidRequest {
        public long uid;
        public String lid;

        /**
         * Same fields and constructor as LidUidOnlyRequest below.
         */
        public LidUidRequest(long uid, String lid) {
            this.uid = uid;
            this.lid = lid;
        }
    }

    public static class LidRequest {
        public String lid;

        /**
         * The argument is named lastLid, but it is stored as lid.
         */
        public LidRequest(String lastLid) {
            this.lid = lastLid;
        }
    }

    public static class OtherUidRequest {
        public long uid;
        public long otherUid;
    }

    public static class LidUidOnlyRequest {
        public long uid;
        public String lid;

        public LidUidOnlyRequest(long uid, String lid) {
            this.uid = uid;
            this.lid = lid;
        }
    }

    public static class AnchorRequest {
        public long anchorUid;
    }

    /**
     * The constructor takes lid first, then anchorUid.
     */
    public static class AnchorLidRequest {
        public String lid;
        public long anchorUid;

        public AnchorLidRequest(String lid, long anchorUid) {
            this.lid = lid;
            this.anchorUid = anchorUid;
        }
    }

    public static class SizeLidRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String lid;
        public int size;

        public SizeLidRequest(String lid, int size) {
            this.lid = lid;
            this.size = size;
        }
    }

    public static class AdminRequest {
        public String lid;
        public long adminUid;

        /**
         * Arguments come adminUid first, then lid, the reverse of the field order.
         */
        public AdminRequest(long adminUid, String lid) {
            this.adminUid = adminUid;
            this.lid = lid;
        }
    }

    /**
     * uid has no initializer, unlike SizeLidRequest, so it stays 0 until set.
     */
    public static class LidLimitUidRequest {
        public String lid;
        public int limit;
        public long uid;
    }

    public static class TokenRequest {
        public long sid;
        public int ttl;
        public long uid;
        public String tokenType;
    }

    public static class ContentRequest {
        public String lid;
        public String content;
    }

    public static class ReportRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String lid;
        public String deviceId;
        public String reportedType;
        public String snapshotUrl;
    }

    public static class ReportContentRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String lid;
        public String reportContent;
    }

    public static class KickUidRequest {
        public long uid;

        public KickUidRequest(long uid) {
            this.uid = uid;
        }
    }

    public static class PushRequest {
        public long uid;
        public String lid;
        public String pushId;

        public PushRequest(long uid, String lid, String pushId) {
            this.uid = uid;
            this.lid = lid;
            this.pushId = pushId;
        }
    }

    public static class DeviceRequest {
        public long uid;
        public String lid;
        public String deviceId;

        public DeviceRequest(long uid, String lid, String deviceId) {
            this.uid = uid;
            this.lid = lid;
            this.deviceId = deviceId;
        }
    }

    public static class LeaveStopRequest {
        public long uid;
        public String lid;
        public int lsStopReason;
        /**
         * reason is stored as lsStopReason.
         */
        public LeaveStopRequest(long uid, String lid, int reason) {
            this.uid = uid;
            this.lid = lid;
            lsStopReason = reason;
        }
    }
    /**
     * Same three fields as PushRequest and LidPushIdRequest, without a constructor.
     */
    public static class LidPushUidRequest {
        public String lid;
        public String pushId;
        public long uid;
    }
    public static class GuestRequest {
        public long uid;
        public String lid;
        public long guestUid;
        public GuestRequest(long uid, String lid, long guestUid) {
            this.uid = uid;
            this.lid = lid;
            this.guestUid = guestUid;
        }
    }

    public static class LeaveRequest {
        public String lid;
        public long uid;
        public String pushId;
        public int leaveType;

        /**
         * The last parameter, despite its constant-style name, is an ordinary int that is copied
         * into leaveType.
         */
        public LeaveRequest(long uid, String lid, String pushId, int LEAVE_TYPE_NORMAL) {
            this.uid = uid;
            this.lid = lid;
            this.pushId = pushId;
            leaveType = LEAVE_TYPE_NORMAL;
        }
    }

    public static class LiveCreateRequest {
        public long uid;
        public String lid;
        public String title;
        public float locationX;
        public float locationY;
        public String locationName;
        public String locationCityName;
        public String pushId;
        public String deviceId;

        /**
         * Sets title to an empty string and the location to 113.23, 23.16; every other field stays
         * null or 0 until set.
         */
        public LiveCreateRequest() {
            title = "";
            locationX = 113.23f;
            locationY = 23.16f;
        }
    }

    public static class LikeRequest {
        public long uid;
        public long hostUid;
        public String lid;
        public int likeCount;
    }

    public static class HandsUpRequest {
        public long uid;
        public String lid;
        public long handsUpUid;
        public String pushId;
    }

    public static class LiveStartLiteRequest {
        public String locationName;
        public String locationCityName;
        public float locationX;
        public float locationY;
        public long uid;
        public String title;
        public String frontCoverUrl;
        public boolean guestCanRecord;
        public String pushId;
        public long sid;

        /**
         * Uses the same location defaults as LiveCreateRequest, and also sets frontCoverUrl to an
         * empty string and guestCanRecord to false; uid and sid start at 0.
         */
        public LiveStartLiteRequest() {
            // default value
            title = "";
            frontCoverUrl = "";
            guestCanRecord = false;
            locationX = 113.23f;
            locationY = 23.16f;
        }
    }

    public static class LiveStartRequest {
        public long uid;
        public String pushId;
        public String locationName;
        public String locationCityName;
        public float locationX;
        public float locationY;

        public String title;
        public String frontCoverUrl;
        public boolean guestCanRecord;
        public int height;
        public int width;
        public long sid;
        public boolean startingNow;

        /**
         * Adds a height of 360, a width of 480 and startingNow true to the defaults
         * LiveStartLiteRequest uses, so startingNow must be cleared explicitly when a caller needs
         * it false.
         */
        public LiveStartRequest() {
            this.title = "";
            this.frontCoverUrl = "";
            this.guestCanRecord = false;
            this.height = 360;
            this.width = 480;
            this.startingNow = true;
            this.locationX = 113.23f;
            this.locationY = 23.16f;
        }
    }

    public static class ShareRequest {
        /**
         * uid comes from the session; lid and sharePlatformType are set by the caller.
         */
        public long uid = LoginSessionManager.getInstance().getUid();
        public String lid;
        public int sharePlatformType;
    }
}
