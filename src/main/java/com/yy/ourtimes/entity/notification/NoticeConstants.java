/*
 * Groups the notification enums: layout kinds with integer codes, server notice types looked up by
 * name, and the three notice tabs. LayoutType.valueOf(int) maps codes 0 to 3 back to constants and
 * falls back to NormalType. The NoticeType lookups return type_null or false for unknown strings
 * instead of throwing.
 */
package com.yy.ourtimes.entity.notification;

public class NoticeConstants {
    public enum LayoutType {

        NormalType(0), GridType(1), systemType(2), NullType(3);
        /**
         * Code given by each constant; valueOf(int) maps the same codes back.
         */
        public int type;

        LayoutType(int i) {
            this.type = i;
        }

        /**
         * Overloads the generated valueOf(String); a code outside 0 to 3, such as -1 or 7, yields
         * NormalType rather than an error.
         */
        public static LayoutType valueOf(int i) {
            LayoutType layoutType;
            switch (i) {
                case 0:
                    layoutType = NormalType;
                    break;
                case 1:
                    layoutType = GridType;
                    break;
                case 2:
                    layoutType = systemType;
                    break;
                case 3:
                    layoutType = NullType;
                    break;
                default:
                    layoutType = NormalType;
                    break;
            }
            return layoutType;
        }
    }

    public enum NoticeType {
        f_share_ls, f_ls_start, f_jls_start, f_ls_link, s_op_violation, s_op_topic, s_op_bc, s_recommend, s_act, u_quit, u_quit_msg, u_live_data, u_reddot_feed, u_pay_remote, s_topic_control, s_topic_stop, s_topic_refresh_medal,
        s_resource_control, s_resource_status, s_gong_ping, s_ls_share, s_ls_share_stop, s_stop_rush_activity_rank,
        s_gift_panel_ad, // 礼物面板广告
        s_gift_icon,// 礼物图标变更
        s_force_report_log,
        s_recharge_activity_ad,
        s_resource_topic,
        s_rush_activity_rank,
        s_cat_switch, s_cat_company_switch, s_cat_result, s_cat_change_header, type_null,
        s_refresh_censor, s_sharetext_config, s_egg_photo_upload, s_enter_show;

        /**
         * Checks every constant's name before calling valueOf, so an unknown or null str returns
         * type_null instead of throwing; "s_act" gives s_act, "S_ACT" gives type_null.
         */
        public static NoticeType valueOfForException(String str) {
            for (NoticeType type : NoticeType.values()) {
                if (type.toString().equals(str)) {
                    return valueOf(str);
                }
            }
            return type_null;
        }

        /**
         * Uses the same exact, case-sensitive name match; null gives false, and "type_null" itself
         * counts as contained.
         */
        public static boolean isContain(String str) {
            boolean contiain = false;
            for (NoticeType type : NoticeType.values()) {
                if (type.toString().equals(str)) {
                    contiain = true;
                    break;
                }
            }
            return contiain;
        }
    }

    /**
     * 字段详情:
     * MyselfNotice   - 我的通知
     * FollowNotice   - 关注通知
     * SystemNotice   - 系统通知
     *
     */
    public enum WhichFragment {
        MyselfNotice, FollowNotice, SystemNotice
    }
}
