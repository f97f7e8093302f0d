/*
 * Two paging payloads: one takes anchor uid, page and page size from its constructor, the other
 * only a size, and neither reads the session uid.
 */
package com.yy.ourtimes.model.request;

public class PageParamsHolder {
    public static class AnchorPageParams {
        public long anchorUid;
        public int page;
        public int size;

        public AnchorPageParams(long anchorUid, int page, int size) {
            this.anchorUid = anchorUid;
            this.page = page;
            this.size = size;
        }
    }

    public static class SizeParams {
        public int size;

        public SizeParams(int size) {
            this.size = size;
        }
    }

}
