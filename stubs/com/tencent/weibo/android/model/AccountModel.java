/*
 * Stand-in for the Tencent Weibo SDK's account (com.tencent.weibo.android.model).
 */
package com.tencent.weibo.android.model;

public class AccountModel {
    private final String accessToken;

    public AccountModel(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
