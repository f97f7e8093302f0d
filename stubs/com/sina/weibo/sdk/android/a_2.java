/*
 * Stand-in for the Sina Weibo SDK's access token (com.sina.weibo.sdk.android, obfuscated name a_2).
 * a() tells whether the token can be used: present and with a positive lifetime.
 */
package com.sina.weibo.sdk.android;

public class a_2 {

    final String token;
    private final long expiresAt;

    public a_2(String token, String expiresIn) {
        this.token = token;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (Exception e) {
            seconds = 0;
        }
        expiresAt = System.currentTimeMillis() + seconds * 1000;
    }

    public boolean a() {
        return token != null && token.length() > 0 && System.currentTimeMillis() < expiresAt;
    }
}
