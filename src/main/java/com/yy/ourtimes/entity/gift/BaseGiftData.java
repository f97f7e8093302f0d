package com.yy.ourtimes.entity.gift;

/**
 * Common header of the revenue (gift) service replies: the command, its result (1 ok, -8, -10
 * and other failures), the request sequence and the user it is for.
 */
public class BaseGiftData {
    private int cmd;
    private int result;
    private String seq;
    private String message;
    private long uid;

    public int getResult() {
        return result;
    }

    public String getSeq() {
        return seq;
    }

    public long getUid() {
        return uid;
    }
}
