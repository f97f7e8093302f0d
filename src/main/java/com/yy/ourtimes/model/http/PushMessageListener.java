package com.yy.ourtimes.model.http;

/**
 * Receives the push messages that PushHandler dispatches by data type.
 */
public interface PushMessageListener {

    void onPushMessage(String dataType, String message);
}
