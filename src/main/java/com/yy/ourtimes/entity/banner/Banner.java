package com.yy.ourtimes.entity.banner;

import com.yy.ourtimes.entity.RecyclerItem;

/**
 * An operation banner: a picture that opens a web page, a user's live, or a topic.
 * gzArea 0 puts it in the top carousel, 1 inline in the feed.
 */
public class Banner implements RecyclerItem {

    /** Recycler view type of an inline banner. */
    public static final int RECYCLER_TYPE = 29;

    public enum Type {
        WebLink,
        LiveLink,
        topicLsLink
    }

    private String title;
    private String picUrl;
    private String linkUrl;
    private Type type;
    private long uid;
    private String topic;
    private int gzArea;
    private boolean shareOutsideFlag;
    private String shareIcon;
    private String shareLink;
    private String shareTitle;
    private String shareText;

    public String getTitle() {
        return title;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public Type getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public String getTopic() {
        return topic;
    }

    public int getGzArea() {
        return gzArea;
    }

    /** Whether the web page shows its own share entry. */
    public boolean isShareOutsideFlag() {
        return shareOutsideFlag;
    }

    public String getShareIcon() {
        return shareIcon;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareText() {
        return shareText;
    }

    @Override
    public int getRecyclerType() {
        return RECYCLER_TYPE;
    }
}
