/*
 * Request bodies in which every class fills uid from the current login session as the object is
 * built, leaving the remaining fields for the caller.
 */
package com.yy.ourtimes.model.request;

import com.yy.android.independentlogin.LoginSessionManager;

import java.util.List;
import java.util.Queue;

public class MessageRequests {
    public static class TokenLidsRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public List<String> lids;
        public boolean forceGenToken;
    }

    public static class UidOnlyRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
    }


    /**
     * Same single field as UidOnlyRequest above.
     */
    public static class PlainUidRequest {
        public long uid = LoginSessionManager.getInstance().getUid();

    }

    public static class PageLidRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        /**
         * A boxed Integer, so page stays null rather than 0 when it is not set.
         */
        public Integer page;
        public String lastLid;
    }

    public static class ChannelPageRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String channelId;
        public int position;
        public int size;
    }

    public static class PositionUidRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public int position;
    }

    public static class WatchQueueRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        /**
         * Typed as a Queue rather than a List, so the caller supplies a Queue implementation.
         */
        public Queue<String> watchLids;
    }

    public static class PostRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String contentText;
        public String photoUrl;

        /**
         * msg is stored as contentText, and avatar as photoUrl.
         */
        public PostRequest(String msg, String avatar) {
            contentText = msg;
            photoUrl = avatar;
        }
    }

    public static class ReportFidRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String fid;
        public String reportContent;
    }

    /**
     * Same layout as ReportFidRequest, with cid in place of fid.
     */
    public static class ReportCidRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String cid;
        public String reportContent;
    }
}
