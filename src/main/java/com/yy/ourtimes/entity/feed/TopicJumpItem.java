/*
 * Recycler item with the fixed view type 21, carrying topic, banner and jump fields; jumpType
 * takes one of the JUMP_TO_ codes, and a field left unset reads as 0, which is JUMP_TO_NULL.
 */
package com.yy.ourtimes.entity.feed;

import com.yy.ourtimes.entity.RecyclerItem;

public class TopicJumpItem implements RecyclerItem {
    public String topicId;
    public String title;
    public String banner;
    public String jumpData;
    public int jumpType;
    public String des;
    public String jumpTitle;

    public static final int JUMP_TO_NULL = 0;
    public static final int JUMP_TO_H5 = 1;
    public static final int JUMP_TO_UID = 2;
    public static final int JUMP_TO_TOPIC = 3;

    public static final int TYPE = 21;

    @Override
    public int getRecyclerType() {
        return TYPE;
    }
}
