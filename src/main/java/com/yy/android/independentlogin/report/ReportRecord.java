/*
 * Collects login timing statistics for one key: the longest and shortest measured durations and a
 * comma-terminated string of six bucket counts, plus status, versions and a network code.
 * toNetTypeCode maps a connectivity type to that code. getRecord marks the same object as reported
 * in place and returns it.
 */
package com.yy.android.independentlogin.report;

import android.net.ConnectivityManager;

/**
 * Timings of successful logins per key "status_sdkVersion_netType": max, min and six duration
 * buckets ("n,n,n,n,n,n,"), kept in LoginDatabase until reported (reportState 1).
 */
public class ReportRecord {
    private String key;
    private int status;
    private int reportState;
    private String sdkVersion;
    private String systemVersion;
    private int netType;
    private long maxTime;
    private long minTime;
    /**
     * Starts empty rather than null, and the getter also returns "" when a setter stores null, so
     * callers can split or append without a null check.
     */
    private String timeBuckets = "";

    /**
     * Report code of a network type (NetworkUtils.getNetworkType): 1 wifi, 2 mobile, 3 other, 0 none.
     */
    public int toNetTypeCode(int networkType) {
        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        if (networkType == ConnectivityManager.TYPE_MOBILE) {
            return 2;
        }
        // Same mapping as LoginReport: -1 (no network) gives 0, and TYPE_ETHERNET or any other
        // non-negative unmatched type gives 3.
        return networkType < 0 ? 0 : 3;
    }

    /**
     * This record marked as reported.
     */
    public ReportRecord getRecord() {
        // Mutates this record; no copy is made.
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

    public void setReportState(int reportState) {
        this.reportState = reportState;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public String getTimeBuckets() {
        return timeBuckets == null ? "" : timeBuckets;
    }

    public void setTimeBuckets(String timeBuckets) {
        this.timeBuckets = timeBuckets;
    }
}
