package com.yy.ourtimes.entity.notification;

import java.io.Serializable;

/**
 * Common fields of a notice: its id, type (dataType), text, client id and time (millis).
 * Serializable, since notices travel in intent extras.
 */
public class BaseNoticeInfo implements Serializable {
    protected int id;
    protected String dataType;
    protected String msg;
    protected String msgClientId;
    protected long msgTime;

    /** One entry of a user's feed of notices. */
    public static class Feed implements Serializable {
    }
}
