/*
 * Holds two independent client IP strings in an eagerly created singleton. Both start as "" and
 * change only through their setters, which accept any value, null included.
 */
package com.zalsaza.playersdk.manager;

public class SmartDnsManager {

    private String restoredClientIP = "";
    private String dnsClientIP = "";
    private static SmartDnsManager smartDnsManager = new SmartDnsManager();

    private SmartDnsManager() {
    }

    public static SmartDnsManager getInstance() {
        return smartDnsManager;
    }

    public String getRestoredClientIP() {
        return restoredClientIP;
    }

    public void setRestoredClientIP(String restoredClientIP) {
        this.restoredClientIP = restoredClientIP;
    }

    public String getDnsClientIP() {
        return dnsClientIP;
    }

    public void setDnsClientIP(String dnsClientIP) {
        this.dnsClientIP = dnsClientIP;
    }
}
