/*
 * Applies a fetched host list. Spaces are stripped from the response, and LoginModel parses it
 * into its ipList. When parsing succeeds, the login type is looked up in hostMap by request URL,
 * the matching IPs go to LoginConfig, ipQueryDone is set, and the raw list is saved under
 * "IP_LIST_INFO". A failed request leaves all of this untouched.
 */
package com.yy.android.independentlogin;

import com.yy.androidlib.util.http.AsyncHttp;

import java.util.Map;

/** 拉取hostlist结果回调 */
class HostListCallback implements AsyncHttp.ResultCallback {
    final LoginModel loginModel;
    final Map hostMap;

    HostListCallback(LoginModel loginModel, Map hostMap) {
        this.loginModel = loginModel;
        this.hostMap = hostMap;
    }

    @Override
    public void onSuccess(String url, int code, String body) {
        // 去除空格后解析ipList
        String ipList = body.replaceAll(" ", "");
        // A null parse result ends the handling here, but ipList has still been overwritten with
        // null.
        loginModel.ipList = loginModel.parseIpList(ipList);
        if (loginModel.ipList != null) {
            // hostMap is keyed by request URL; the entry for the URL that answered decides the
            // login type and so which IPs are selected.
            loginModel.loginType = (String) hostMap.get(url);
            LoginConfig.INSTANCE.setIps(loginModel.ipList.getIpsByType(loginModel.loginType));
            loginModel.ipQueryDone = true;
            loginModel.putString("IP_LIST_INFO", ipList);
        }
    }

    @Override
    public void onFailure(String url, int code, int reason, Throwable error) {
    }
}
