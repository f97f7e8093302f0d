/*
 * Message payload with a topic watermark, both states of the discover-page icon and a topic on/off
 * flag.
 */
package com.yy.ourtimes.entity.message;

/**
 * 专题各个状态下的icon
 */

public class TopicIconInfo extends BaseMessageInfo {
    public String topicWm;

    public String findIconSelected;//发现页入口按钮选中图标

    public String findIconDefault;//发现页入口按钮默认图标
    public boolean topicStatus;//专题开关


}
