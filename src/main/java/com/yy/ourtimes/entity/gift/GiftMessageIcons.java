/*
 * Icon message: its own image fields plus a list of GiftIcon entries with timed images.
 */
package com.yy.ourtimes.entity.gift;

import java.util.ArrayList;
import java.util.List;

public class GiftMessageIcons {
    public String msgClientId;
    public long msgTime;
    public boolean status;
    public String imgType;
    public String imgUrl;

    /**
     * Non-static inner class, so each GiftIcon needs an enclosing GiftMessageIcons instance.
     */
    public class GiftIcon{
        public String gid;
        public long startTime;
        public long endTime;
        public String imgType;
        public String imgUrl;
        public String title;
    }

    public List<GiftIcon> icons = new ArrayList<GiftIcon>();
}
