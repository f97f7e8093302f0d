/*
 * Holds a user's real-name data; account starts empty, not null.
 */
package com.yy.ourtimes.entity.pay;

public class RealNameInfo {
    public long uid;

    public int type;
    public String account = "";

    public String name;
    public String idCard;
}
