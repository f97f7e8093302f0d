package com.yy.android.sharesdk.config;

/**
 * WeChat authorization settings: the scope and state of the SendAuth request.
 */
public class WxConfig {
    private String scope;
    private String state;

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
