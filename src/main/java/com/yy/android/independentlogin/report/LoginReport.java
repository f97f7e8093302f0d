/*
 * Holds one login request as a flat record under a string key: status, token, versions, network
 * code, phone, timings, server code and message. Setters fill it. toNetTypeCode turns a
 * connectivity type into the stored network code. getRecord flips reportState to 1 on the same
 * object and returns it, so the caller gets no copy.
 */
package com.yy.android.independentlogin.report;

import android.net.ConnectivityManager;

/**
 * A failed login request, kept in LoginDatabase until reported (reportState 1).
 */
public class LoginReport {
    private String key;
    private int status;
    private String token;
    private String sdkVersion;
    private int reportState;
    private String systemVersion;
    private int netType;
    private String phone;
    private long startTime;
    private long endTime;
    private long duration;
    private String code;
    private String message;

    /**
     * Report code of a network type (NetworkUtils.getNetworkType): 1 wifi, 2 mobile, 3 other, 0 none.
     */
    public int toNetTypeCode(int networkType) {
        // Only the two named types are matched here; every other value falls through to the sign
        // test on the last line.
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // Negative input, such as -1 for no connected network, maps to 0; any other non-negative
        // unmatched type, such as TYPE_ETHERNET, maps to 3.
        return networkType < 0 ? 0 : 3;
    }

    /**
     * This report marked as reported.
     */
    public LoginReport getRecord() {
        // Changes this object in place, so the caller's reference and the returned one are the
        // same report, now marked 1.
        reportState = 1;
        return this;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setReportState(int reportState) {
        this.reportState = reportState;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
