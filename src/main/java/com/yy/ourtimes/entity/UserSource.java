/*
 * Maps each account origin to a small numeric code stored as a byte, and turns a raw int code back
 * into a constant, with UNKONWN as the fallback.
 */
package com.yy.ourtimes.entity;

import android.support.annotation.NonNull;

public enum UserSource {
    PHONE(1),
    EMAIL(2),
    WECHAT(3),
    WEIBO(4),
    FACEBOOK(5),
    TWITTER(6),
    QQ(7),
    YY(0),
    XIAOMI(8),
    NONE(-1),
    UNKONWN(255);

    byte value;

    UserSource(int value) {
        if (value < -1 || value >= 256) {
            throw new IllegalArgumentException("Invalid value: " + value);
        }
        this.value = (byte) value;
    }

    public byte getValue() {
        return value;
    }

    @NonNull
    public static UserSource valueOf(int source) {
        // Each byte code is widened to int before comparing, so inputs 0 to 8 and -1 find their
        // constants, while 255, which no byte can equal, falls through to UNKONWN.
        for (UserSource s : UserSource.values()) {
            if (s.getValue() == source) {
                return s;
            }
        }
        return UNKONWN;
    }
}
