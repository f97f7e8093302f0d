/*
 * Pairs a push data type with the content PushHandler forwards to listeners.
 */
package com.yy.ourtimes.model.http;

public class PushMessage {
    public String dataType;
    public String content;

    public PushMessage(String dataType, String content) {
        this.dataType = dataType;
        this.content = content;
    }
}
