/*
 * Message payload for one topic skin: an id, several on/off flags, the target uids, the topic
 * name, a force-update flag and a resource package URL.
 */
package com.yy.ourtimes.entity.message;

import java.util.ArrayList;

/**
 * 专题皮肤信息
 */
public class TopicSkinInfo extends BaseMessageInfo {
    public int skinId;

    public boolean mainStatus;

    public boolean medalStatus;

    public boolean priseStatus;

    public ArrayList<Long> uids;//信息对该用户生效

    public String topicName;//专题名称

    public boolean froceUpdate;//是否强制更新

    public String resourceUrl;//资源包下载地址
    /**
     * Defaults to true, and because Gson uses the implicit constructor it stays true when the JSON
     * omits it.
     */
    public boolean priseForTopic = true;
}
