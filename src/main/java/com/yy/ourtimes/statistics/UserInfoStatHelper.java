/*
 * Single-instance enum that reports profile-card and profile-page actions through
 * StatisticsReporter, mostly as fixed event names. The portrait and tab methods also send a string
 * value, and the rookie-anchor entry turns a numeric status code into its event name's suffix.
 */
package com.yy.ourtimes.statistics;

import com.yy.ourtimes.model.response.ProfileStatus;

/**
 * 个人资料卡片的统计上报工具。
 */
public enum UserInfoStatHelper {
    /**
     * Sole instance; callers go through UserInfoStatHelper.INSTANCE.
     */
    INSTANCE;

    private static final String TAG = "UserInfoStatHelper";

    /**
     * Its constant names are the values meant for reportClickPortraitForBigPicture, which takes a
     * String, e.g. userCard.name() gives "userCard".
     */
    public enum ForBigPicture {
        userCard,
        userActivity
    }

    /**
     * 个人资料卡片生成
     */
    public void reportCreateUserInfoCard() {
        StatisticsReporter.reportEvent("create_user_info_card");
    }

    /**
     * 点击用户头像查看大图时的上报。值是查看大图发生的地点
     *
     * @param forBigPicture 值来自ForBigPicture的userCard和userActivity
     */
    public void reportClickPortraitForBigPicture(String forBigPicture) {
        // The place string is sent as the event's value.
        StatisticsReporter.reportEventValue("click_portrait_for_big_picture", forBigPicture);
    }

    /**
     * 从个人的卡片中跳转至个人资料界面的上报。
     */
    public void reportUserCardToUserActivity() {
        StatisticsReporter.reportEvent("user_card_to_user_activity");
    }

    /**
     * 进入个人资料界面的上报。
     */
    public void reportCreateUserInfoActivity() {
        StatisticsReporter.reportEvent("create_user_info_activity");
    }

    /**
     * 点击直播按钮
     */
    public void reportClickLivingBtn() {
        StatisticsReporter.reportEvent("click_living_btn");
    }

    /**
     * 点击回看按钮
     */
    public void reportWatchReplay() {
        StatisticsReporter.reportEvent("watch_replay");
    }

    /**
     * 点击tab item
     */
    public void reportClickUserInfoTab(String tabTitle) {
        // The tab title is sent as the event's value.
        StatisticsReporter.reportEventValue("click_user_info_tab", tabTitle);
    }

    /**
     * 点击新人主播入口
     */
    public void reportRookieAnchorEntry(@ProfileStatus.CatStatus.CatStatusAnnotation int catStatus) {
        // Stays null for any code other than -2 to 5, and string concatenation then gives the
        // suffix "null".
        String tag = null;
        switch (catStatus) {
            case 0:
                tag = "default";
                break;
            case 1:
                tag = "candidate";
                break;
            case -1:
                tag = "refused_once";
                break;
            case -2:
                tag = "refused_twice";
                break;
            case 2:
                tag = "selected";
                break;
            case 3:
                tag = "selected_by_second_chance";
                break;
            case 4:
                tag = "become_rookie";
                break;
            case 5:
                tag = "rookie_contract";
                break;
            default:
                break;
        }
        // e.g. status 2 sends "click_rookie_anchor_entry_selected", and -1 sends
        // "click_rookie_anchor_entry_refused_once".
        StatisticsReporter.reportEvent("click_rookie_anchor_entry_" + tag);
    }

    /**
     * 点击熟悉好友入口
     */
    public void reportClickKnownUsersEntry(){
        StatisticsReporter.reportEvent("click_known_users_entry");
    }

    /**
     * 点击熟悉好友页面的“屏蔽”按钮
     */
    public void reportClickKnownUsersInvisible() {
        StatisticsReporter.reportEvent("click_known_users_invisible");
    }

    /**
     * 点击熟悉好友页面的“展示”按钮
     */
    public void reportClickKnownUsersVisible() {
        StatisticsReporter.reportEvent("click_known_users_visible");
    }
}
