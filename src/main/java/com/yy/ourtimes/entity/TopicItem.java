/*
 * Describes a topic as a list row: id, title, feed count, theme flags, skin id, a color string,
 * image links for the icon, the bottom and the top three ranks, and an official flag. It reports
 * TYPE through RecyclerItem so an adapter can pick the matching view holder. It also keeps a
 * public position that callers set themselves. Three constructors cover empty, title-only and
 * title-plus-official creation; everything else goes through setters without checks.
 */
package com.yy.ourtimes.entity;

public class TopicItem implements RecyclerItem {

    //viewHolder ID
    public static final int TYPE = 40;

    /**
     * Public and not read or written by any method here; its meaning depends on whoever assigns
     * it.
     */
    public int position;
    private long tid;
    private String title;
    private int feedCount;
    private boolean themeValid;
    private boolean themeTopic;

    private String color;
    private int skinId;
    private String iconUrl;
    private String bottomUrl;
    private String rank1Url;
    private String rank2Url;
    private String rank3Url;
    private boolean isOfficialTopic;

    public TopicItem() {
    }

    public TopicItem(String title) {
        this.title = title;
    }

    /**
     * Lets a caller mark an item official at creation; the other two constructors leave
     * isOfficialTopic false.
     */
    public TopicItem(String title, boolean official) {
        this.title = title;
        this.isOfficialTopic = official;
    }

    public boolean isOfficialTopic() {
        return isOfficialTopic;
    }

    public void setOfficialTopic(boolean isOfficialTopic) {
        this.isOfficialTopic = isOfficialTopic;
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFeedCount() {
        return feedCount;
    }

    public void setFeedCount(int feedCount) {
        this.feedCount = feedCount;
    }

    public boolean isThemeTopic() {
        return themeTopic;
    }

    /**
     * Writes the same themeTopic field as setThemeTopic below, so either setter changes what
     * isThemeTopic returns.
     */
    public void setIsThemeDay(boolean themeTopic) {
        this.themeTopic = themeTopic;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getBottomUrl() {
        return bottomUrl;
    }

    public void setBottomUrl(String bottomUrl) {
        this.bottomUrl = bottomUrl;
    }

    public String getRank1Url() {
        return rank1Url;
    }

    public void setRank1Url(String rank1Url) {
        this.rank1Url = rank1Url;
    }

    public String getRank2Url() {
        return rank2Url;
    }

    public void setRank2Url(String rank2Url) {
        this.rank2Url = rank2Url;
    }

    public String getRank3Url() {
        return rank3Url;
    }

    public void setRank3Url(String rank3Url) {
        this.rank3Url = rank3Url;
    }

    public void setThemeTopic(boolean themeTopic) {
        this.themeTopic = themeTopic;
    }

    public int getSkinId() {
        return skinId;
    }

    public void setSkinId(int skinId) {
        this.skinId = skinId;
    }

    public boolean isThemeValid() {
        return themeValid;
    }

    public void setThemeValid(boolean themeValid) {
        this.themeValid = themeValid;
    }

    /**
     * Returns 40 whatever the instance's state, so every topic row shares one view type.
     */
    @Override
    public int getRecyclerType() {
        return TYPE;
    }
}
