package com.yy.ourtimes.entity;

/**
 * Lets list entries report a view-type code; TopicItem, for example, returns its TYPE constant of
 * 40.
 */
public interface RecyclerItem {
    public int getRecyclerType();
}
