/*
 * Request bodies for topic, search and live-list calls. Most classes fill uid from the login
 * session when built; UidRequest, LiveListRequest and SearchUidRequest leave uid at 0 for the
 * caller to set. PositionRequest builds on SizedRequest, whose constructor sets size and clears
 * needSharp before PositionRequest adds its own fields.
 */
package com.yy.ourtimes.model.request;

import com.yy.android.independentlogin.LoginSessionManager;

public class TopicRequests {
    public static class UidRequest {
        /**
         * Same single field as UidOnlyRequest, but without the session default, so uid starts at
         * 0.
         */
        public long uid;
    }

    public static class SizeRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public int size;
    }

    public static class PageRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public int page;
        public int size;
    }

    public static class PositionRequest extends SizedRequest {
        public int position;
        public boolean show;

        /**
         * The third argument is stored as show. Example: new PositionRequest(20, 3, true) leaves
         * size 20, position 3, show true and needSharp false.
         */
        public PositionRequest(int size, int position, boolean isSearch) {
            super(size);
            this.position = position;
            this.show = isSearch;
        }

    }

    public static class LiveListRequest {
        public long uid;
        public String lastLid;
        public boolean start;
        public int limit;
    }

    public static class SizedRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public int size;
        public boolean needSharp;

        /**
         * needSharp is always false after construction; a caller that needs true must set it
         * afterwards.
         */
        public SizedRequest(int size) {
            this.size = size;
            this.needSharp = false;
        }
    }

    public static class SearchRequest {
        public String searchKey;
        public long uid = LoginSessionManager.getInstance().getUid();
        public int page;

        /**
         * Takes the key and the page; uid comes from the session.
         */
        public SearchRequest(String searchKey, int page) {
            this.searchKey = searchKey;
            this.page = page;
        }
    }

    public static class SearchUidRequest {
        public long uid;
        public String searchKey;
    }

    public static class TopicCommentRequest {
        /**
         * These fields are package-private, unlike the public fields of the other classes here.
         */
        long uid = LoginSessionManager.getInstance().getUid();
        String topic;
        String lastTopicId;

        public TopicCommentRequest(String topic, String lastTopicId) {
            this.topic = topic;
            this.lastTopicId = lastTopicId;
        }
    }

    public static class TopicPageRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String topic;
        public String lastTopicId;
        public int page;
        public int type;
    }

    public static class UidOnlyRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
    }

    /** The uid-only request under the name the live list uses. */
    public static class BaseUidRequest extends UidOnlyRequest {
    }

    public static class PageOnlyRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public int page;
    }

    public static class TopicOnlyRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String topic;
    }

    public static class TopicRequest {
        public long uid = LoginSessionManager.getInstance().getUid();
        public String topic;

        public TopicRequest(String topic) {
            this.topic = topic;
        }
    }
}
