/*
 * Public-field holder for a ban notice's message, timestamp and banned flag.
 */
package com.yy.ourtimes.entity.notification;

public class BanNoticeInfo {
    public String dataType, msg, msgClientId;
    public long msgTime;
    public boolean baned;
}
