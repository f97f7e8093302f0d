package com.yy.android.independentlogin.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The login server address list: one IpGroup per login type.
 */
public class IpListInfo {
    private long lastUpdateTime;
    private List<IpGroup> ipGroups = new ArrayList<IpGroup>();

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setIpGroups(List<IpGroup> ipGroups) {
        this.ipGroups = ipGroups;
    }

    /**
     * The addresses of the group of this type; empty when there is none.
     */
    public List<String> getIpsByType(String type) {
        for (IpGroup group : ipGroups) {
            if (group.getType() != null && group.getType().equals(type) && group.getIps() != null) {
                return group.getIps();
            }
        }
        return new ArrayList<String>();
    }
}
