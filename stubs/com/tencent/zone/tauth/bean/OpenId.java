/*
 * Stand-in for the QZone SDK's open id result (com.tencent.zone.tauth.bean).
 */
package com.tencent.zone.tauth.bean;

public class OpenId {
    private final String openId;

    public OpenId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }
}
