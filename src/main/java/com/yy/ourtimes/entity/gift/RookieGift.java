package com.yy.ourtimes.entity.gift;

/**
 * The result of drawing the rookie gift: which gift (id) and how many, the draw status
 * (1 = drawn) and the seconds to wait before showing it. receiveTime and showTime are kept
 * locally, in milliseconds.
 */
public class RookieGift {
    private long id;
    private int num;
    private int status;
    private int countDown;
    private long receiveTime;
    private long showTime;

    public long getId() {
        return id;
    }

    public int getNum() {
        return num;
    }

    public int getStatus() {
        return status;
    }

    public int getCountDown() {
        return countDown;
    }

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public long getShowTime() {
        return showTime;
    }

    public void setShowTime(long showTime) {
        this.showTime = showTime;
    }
}
