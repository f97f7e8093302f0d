/*
 * Holds an activity entry's images, hint text, jump URL, status and message identity.
 */
package com.yy.ourtimes.entity.pay;

public class ActivityEntryInfo {
    public String entryImgUrl;
    public String hintText;
    public String bannerImgUrl;
    public String jumpUrl;
    public boolean status;
    public long msgTime;
    public String msgClientId;
}
