/*
 * Holds the resources for one chat-topic theme: a flag that defaults to true, plus two drawable
 * lists, one for the user's own side and one for others, both starting empty.
 */
package com.yy.ourtimes.model.theme;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;

/**
 * 聊天话题主题的相关资源
 */
class ThemeResources {

    /**
     * 主题 是否是成就话题
     */
    public boolean isPriseContactTopic = true;

    /**
     * 默认 我的主题相关图片
     */
    ArrayList<Drawable> myResources = new ArrayList<>();

    /**
     * 默认 其他人的主题相关图片
     */
    ArrayList<Drawable> otherResources = new ArrayList<>();

    @Override
    public String toString() {
        // Only the list sizes are printed, not the drawables themselves.
        return "ThemeResources{" +
                ", isPriseContactTopic=" + isPriseContactTopic +
                ", my=" + myResources.size() +
                ", others=" + otherResources.size() +
                '}';
    }
}
