/*
 * Couples a scroll text with its live message; the constructor sets both, while isCancel stays
 * false until something sets it.
 */
package com.yy.ourtimes.entity;

/**
 * 滚动文字数据封装类
 */
public class ScrollEntry {

    public ScrollEntry(ScrollText showInfo, LiveMessage liveMessage) {
        this.showInfo = showInfo;
        this.liveMessage = liveMessage;
    }

    public boolean isCancel;
    public LiveMessage liveMessage;
    public ScrollText showInfo;
}
