package com.yy.ourtimes;

import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.UserSource;

import java.io.Serializable;

public final class AppConstants {

    /** Share link of a live; filled with share text, login uid, username and the time in millis. */
    public static final String SHARE_BASE_URL = Config.INSTANCE.getBaseUrl()
            + "/share/live?text=%s&uid=%s&username=%s&t=%s";

    private AppConstants() {
    }

    public enum LoginType {
        YY(UserSource.YY),
        PHONE(UserSource.PHONE),
        QQ(UserSource.QQ),
        WECHAT(UserSource.WECHAT),
        WEIBO(UserSource.WEIBO),
        FACEBOOK(UserSource.FACEBOOK),
        XIAOMI(UserSource.XIAOMI),
        AUTO_LOGIN(null);

        private final UserSource userSource;

        LoginType(UserSource userSource) {
            this.userSource = userSource;
        }

        /** The user source this login records; null for an automatic login. */
        public UserSource toUserSource() {
            return userSource;
        }

        /** From the login SDK's sns type: -1 phone, 1 and -4 Weibo, 3 WeChat; null otherwise. */
        public static LoginType fromCode(int snsType) {
            switch (snsType) {
                case -1:
                    return PHONE;
                case -4:
                case 1:
                    return WEIBO;
                case 3:
                    return WECHAT;
                default:
                    return null;
            }
        }

        public static LoginType fromUserSource(UserSource source) {
            if (source != null) {
                for (LoginType type : values()) {
                    if (type.userSource == source) {
                        return type;
                    }
                }
            }
            return null;
        }
    }

    public enum RankListType implements Serializable {
        LIVE_LIST,
        LIKE_LIST,
        ROOKIE_LIST,
        FANS_LIST
    }
}
