/*
 * Calls webApi.onLoginInfo with loginInfo inserted as it is.
 */
package com.yy.ourtimes.widget.web;

/**
 * Hands the page the login user's info (JSON).
 */
class LoginInfoTask implements Runnable {
    final WebFragment.NativeJSObject jsObject;
    final String loginInfo;

    LoginInfoTask(WebFragment.NativeJSObject jsObject, String loginInfo) {
        this.jsObject = jsObject;
        this.loginInfo = loginInfo;
    }

    @Override
    public void run() {
        // loginInfo is not quoted, so it must already be a valid JS expression, such as a JSON
        // object.
        jsObject.getFragment().evaluateJs("webApi.onLoginInfo(" + loginInfo + ")");
    }
}
