package com.yy.android.independentlogin.entity;

import java.util.List;

/**
 * The login server addresses ("host:port") for one login type.
 */
public class IpGroup {
    private String type;
    private List<String> ips;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<String> getIps() {
        return ips;
    }

    public void setIps(List<String> ips) {
        this.ips = ips;
    }
}
