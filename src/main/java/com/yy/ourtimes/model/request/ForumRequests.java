/*
 * Request bodies for forum calls, each filled entirely by its constructor.
 */
package com.yy.ourtimes.model.request;

public class ForumRequests {
    public static class CommentRequest {
        public long uid;
        public String fid;
        public String comment;
        /**
         * feedId is stored as fid, and content as comment.
         */
        public CommentRequest(long uid, String feedId, String content) {
            this.uid = uid;
            this.fid = feedId;
            this.comment = content;
        }
    }
    public static class FeedListRequest {
        public long uid;
        public String lastCid;
        public String fid;
        public boolean returnSelf;
        /**
         * Argument order is feedId then lastFeedId, but lastFeedId lands in lastCid, so swapping
         * the two arguments silently misroutes both ids.
         */
        public FeedListRequest(long uid, String feedId, String lastFeedId, boolean returnSelf) {
            this.uid = uid;
            this.lastCid = lastFeedId;
            this.fid = feedId;
            this.returnSelf = returnSelf;
        }
    }
}
