package com.yy.ourtimes.entity.message;

/**
 * 消息结构体基类
 */

public class BaseMessageInfo {
    /**
     * These header fields are shared by ImageInfo, EntryBannerInfo and the other message types.
     */
    public long startTime;//生效时间戳
    public long endTime;//离线时间戳
    public String dataType;//消息类型
    public String msgClientId;//消息客户端id
    public String uniqueMsg;
    public String msgId;//消息识别Id
    public long msgTime;//消息时间戳
}
