package com.yy.android.independentlogin;

import android.content.Context;
import android.text.TextUtils;

import com.yy.android.independentlogin.entity.SnsAuthInfo;
import com.yy.android.sharesdk.ShareController;
import com.yy.android.sharesdk.ShareSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings of the login SDK. The login server's base URL ("http://host:port") comes from one
 * setting, the system property {@code independentlogin.server}; without it the first address of
 * the cached IP list (LoginModel, type "tel") is used. With neither, request URLs are empty and
 * requests fail with -10083. No address is built in.
 */
public enum LoginConfig {
    INSTANCE;

    public static final String SERVER_PROPERTY = "independentlogin.server";

    /** IP list query URL to login type; LoginModel queries them only when there are several. */
    public Map<String, String> queryIpUrlMap = new HashMap<String, String>();

    private List<String> ips = new ArrayList<String>();
    private Context context;
    private String appId = "";
    private String appKey = "";

    public void init(Context context, String appId, String appKey) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * App id, key and redirect URL of a third-party platform (ShareSdk id: 2/7 Weibo, 5 WeChat,
     * 6 QQ) as set by ShareSdk.initPlatform; empty when the platform is not set.
     */
    SnsAuthInfo getSnsAuthInfo(int platform) {
        ShareController app = ShareSdk.INSTANCE.getPlatform(platform);
        return app == null ? new SnsAuthInfo(platform, "", "", "")
                : new SnsAuthInfo(platform, app.getAppKey(), app.getAppSecret(), app.getRedirectUrl());
    }

    public void setIps(List<String> ips) {
        this.ips = ips == null ? new ArrayList<String>() : ips;
    }

    public boolean isIpListValid() {
        return !TextUtils.isEmpty(getServer());
    }

    /**
     * The login server's base URL, "" when none is set.
     */
    public String getServer() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(server)) {
            return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
        }
        if (!ips.isEmpty() && !TextUtils.isEmpty(ips.get(0))) {
            return "http://" + ips.get(0);
        }
        return "";
    }

    private String url(String path) {
        String server = getServer();
        return TextUtils.isEmpty(server) ? "" : server + path;
    }

    public String getLoginUrl() {
        return url("/login");
    }

    public String getRegisterUrl() {
        return url("/register");
    }

    public String getRegisterPostUrl() {
        return url("/register/v2");
    }

    public String getLoginParamsPostUrl() {
        return url("/login/params");
    }

    public String getSnsLoginUrl() {
        return url("/sns/login");
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getSdkVersion() {
        return "1.0";
    }

    /**
     * The "source" reported with logins: the app's package name.
     */
    public String getSettings() {
        return context == null ? "" : context.getPackageName();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Upper bound of a ticket's lifetime (LoginUtils.expireDuration units): 30 days.
     */
    public long getMaxTicketExpire() {
        return 30L * 24 * 3600;
    }
}
