/*
 * Describes one chat line for the scrolling chat view: the sender's details, the text, display
 * values and a chatType that the MessageType annotation limits to the seven constants. Each new
 * instance takes a process-wide increasing seq from a shared atomic counter and records its
 * creation time. This lets messages be ordered even when two are created in the same millisecond.
 */
package com.yy.ourtimes.entity;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 消息类(用于聊天滚动)
 */
public class ChatMessage {

    /**
     * Source-retention IntDef: lint checks chatType assignments against these constants, but
     * nothing is enforced at runtime.
     */
    @IntDef({NORMAL, SHARE, SYSTEM, FOLLOW, GIFT, PRAISE, PROMPT})
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface MessageType {
    }

    /**
     * 性别
     */
    public int sex;
    public int chatRank;
    public int color;

    /**
     * 消息类型 {@link #NORMAL}, {@link #SHARE} 等
     */
    @MessageType
    public int chatType = NORMAL;

    public long uid;
    public String nickname;
    public String headerUrl;
    public String message;

    /**
     * 消息行数
     */
    public int lineCount;

    /**
     * sSeq is declared below, but it is static and is initialized when the class loads, before any
     * instance initializer runs. getAndIncrement makes each seq unique across threads, starting at
     * 0.
     */
    public final long seq = sSeq.getAndIncrement();

    /**
     * 生成的时间
     */
    public final long timestamp = System.currentTimeMillis();

    private static final AtomicLong sSeq = new AtomicLong(0);

    /**
     * NORMAL 是普通的聊天消息
     * <p>
     * SHARE 是分享聊天消息
     */
    public static final int NORMAL = 0;

    public static final int SHARE = 1;

    public static final int SYSTEM = 2;

    public static final int FOLLOW = 3;

    public static final int GIFT = 4;

    public static final int PRAISE = 5;

    public static final int PROMPT = 6;
}
