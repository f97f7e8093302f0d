/*
 * Payloads for social, profile, forum and wallet requests. Most classes read the logged-in uid
 * from LoginSessionManager in a field initializer, so the uid is captured when the object is
 * built, before any constructor body runs. UidOnlyParams and PostDetailParams take uid as an
 * argument instead, and VisibilityParams and AnchorParams carry no uid. Paging uses either a page
 * number or a caller-supplied last id, with limit or size setting the page length. Lists passed to
 * constructors are stored by reference, not copied.
 */
package com.yy.ourtimes.model.request;

import com.yy.android.independentlogin.LoginSessionManager;

import java.util.ArrayList;
import java.util.List;

public class SocialParams {

    public static class OtherUidOnlyParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        /**
         * Same shape as OtherUserParams further down; either one fills the same two fields.
         */
        public long otherUid;

        public OtherUidOnlyParams(long otherUid) {
            this.otherUid = otherUid;
        }
    }

    public static class ReportParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long otherUid;
        public String reportContent;

        public ReportParams(long otherUid, String reportContent) {
            this.otherUid = otherUid;
            this.reportContent = reportContent;
        }
    }

    public static class MiniLikeParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long otherUid;
        public long miniLikeCount;
        public int limit;
        public int page;

        /**
         * Parameters run otherUid, limit, miniLikeCount, page, which is not the field order, so
         * check the argument order at call sites.
         */
        public MiniLikeParams(long otherUid, int limit, long miniLikeCount, int page) {
            this.otherUid = otherUid;
            this.limit = limit;
            this.miniLikeCount = miniLikeCount;
            this.page = page;
        }
    }

    public static class ThreadParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long tid;

        public ThreadParams(long tid) {
            this.tid = tid;
        }
    }

    public static class LikeListParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long otherUid;
        /**
         * Cursor supplied by the caller; null is stored as is.
         */
        public String lastLikeId;

        public LikeListParams(long otherUid, String lastLikeId) {
            this.otherUid = otherUid;
            this.lastLikeId = lastLikeId;
        }
    }

    public static class LastFidParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long otherUid;
        public String lastFid;

        public LastFidParams(long otherUid, String lastFid) {
            this.otherUid = otherUid;
            this.lastFid = lastFid;
        }
    }

    public static class TidPageParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        /**
         * Page length is fixed at 20, and lastRid is the caller-supplied cursor.
         */
        public int limit = 20;
        public long tid;
        public String lastRid;

        public TidPageParams(long tid, String lastRid) {
            this.tid = tid;
            this.lastRid = lastRid;
        }
    }

    public static class UsernameParams {
        /**
         * Package-private fields: code outside this package cannot read or set them directly, so
         * the constructor is the only public way to fill them; the same holds for NickParams,
         * SexParams, SignatureParams and HeaderUrlParams.
         */
        long uid = LoginSessionManager.getInstance().getUid();
        String username;

        public UsernameParams(String username) {
            this.username = username;
        }
    }

    public static class NickParams {
        long uid = LoginSessionManager.getInstance().getUid();
        String nick;

        public NickParams(String nick) {
            this.nick = nick;
        }
    }

    public static class SexParams {
        long uid = LoginSessionManager.getInstance().getUid();
        int sex;

        public SexParams(int sex) {
            this.sex = sex;
        }
    }

    public static class SignatureParams {
        long uid = LoginSessionManager.getInstance().getUid();
        String signature;

        public SignatureParams(String signature) {
            this.signature = signature;
        }
    }

    public static class VisibilityParams {
        public static final int VISIBLE = 0;
        public static final int HIDDEN = 1;
        /**
         * The constructor accepts any int without checking it against VISIBLE or HIDDEN.
         */
        public int status;

        public VisibilityParams(int status) {
            this.status = status;
        }
    }

    public static class HeaderUrlParams {
        long uid = LoginSessionManager.getInstance().getUid();
        String headerUrl;

        public HeaderUrlParams(String headerUrl) {
            this.headerUrl = headerUrl;
        }
    }

    public static class MiniLikeListParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long otherUid;
        public int limit;
        public int page;
        public int miniLikeCount;

        /**
         * Like MiniLikeParams but with an int miniLikeCount; the parameters again put limit before
         * miniLikeCount.
         */
        public MiniLikeListParams(long otherUid, int limit, int miniLikeCount, int page) {
            this.otherUid = otherUid;
            this.limit = limit;
            this.miniLikeCount = miniLikeCount;
            this.page = page;
        }
    }

    public static class IdolStatus {
        // Short field names are the serialized keys.
        long u;
        boolean s;

        public IdolStatus(long uid, boolean isIdol) {
            this.u = uid;
            this.s = isIdol;
        }
    }


    public static class IdolStatusList {
        /**
         * The constructor leaves exactly one entry, built from its two arguments.
         */
        List<IdolStatus> idolStatus = new ArrayList<>();

        public IdolStatusList(long uid, boolean isIdol) {
            IdolStatus status = new IdolStatus(uid, isIdol);
            idolStatus.add(status);
        }

    }

    public static class AnchorSizeParams {

        public long uid = LoginSessionManager.getInstance().getUid();
        /**
         * Defaults to the caller's own uid as anchor, with a size of 3, until overwritten.
         */
        public long anchorUid = LoginSessionManager.getInstance().getUid();
        public int size = 3;
    }


    public static class AnchorParams {

        /**
         * No constructor and no session default: stays 0 until assigned.
         */
        public long anchorUid;
    }

    public static class OtherUserParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long otherUid;

        public OtherUserParams(long otherUid) {
            this.otherUid = otherUid;
        }
    }

    public static class AnchorPageSizeParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long anchorUid;
        /**
         * page starts at 0 and size at 200; only anchorUid comes from the constructor.
         */
        public int page;
        public int size = 200;

        public AnchorPageSizeParams(long anchorUid) {
            this.anchorUid = anchorUid;
        }
    }

    public static class WalletPageParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String lastWid;
        public int accountType;

        public WalletPageParams(int accountType, String lastWid) {
            this.accountType = accountType;
            this.lastWid = lastWid;
        }
    }

    public static class IdCardParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String idCardPicUrl;
        public String phoneNum;

        public IdCardParams(String idCardPicUrl, String phoneNum) {
            this.idCardPicUrl = idCardPicUrl;
            this.phoneNum = phoneNum;
        }
    }


    public static class AccountParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String accountNum;
        public int accountType;

        public AccountParams(String accountNum, int accountType) {
            this.accountNum = accountNum;
            this.accountType = accountType;
        }
    }

    public static class BaseUidParams {
        public long uid = LoginSessionManager.getInstance().getUid();
    }

    public static class UidOnlyParams {
        /**
         * Taken from the argument instead of the session, so it can name any user.
         */
        public long uid;

        public UidOnlyParams(long uid) {
            this.uid = uid;
        }
    }

    public static class ForumPageParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long fid;
        public int limit;
        public String lastRid;

        /**
         * Parameter order is fid, lastRid, limit, which differs from the field order.
         */
        public ForumPageParams(long fid, String lastRid, int limit) {
            this.fid = fid;
            this.lastRid = lastRid;
            this.limit = limit;
        }
    }

    public static class TidParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public long tid;

        public TidParams(long tid) {
            this.tid = tid;
        }
    }

    public static class PostDetailParams {
        public long uid;
        public long tid;
        public String lid;
        public int from;
        public int needEggPic;

        /**
         * Every field, uid included, comes from the arguments; nothing is read from the session.
         */
        public PostDetailParams(long uid, long tid, String lid, int from, int needEggPic) {
            this.uid = uid;
            this.tid = tid;
            this.lid = lid;
            this.from = from;
            this.needEggPic = needEggPic;
        }
    }

    public static class TidListParams {
        public long uid = LoginSessionManager.getInstance().getUid();
        public List<Long> tids;

        public TidListParams(List<Long> tids) {
            // Stores the caller's list itself, so later changes to that list show up in this
            // payload.
            this.tids = tids;
        }
    }
}
