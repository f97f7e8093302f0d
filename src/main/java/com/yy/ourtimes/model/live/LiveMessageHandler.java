/*
 * Android Handler that passes each message it receives to one replaceable listener.
 */
package com.yy.ourtimes.model.live;

import android.os.Handler;
import android.os.Message;

public class LiveMessageHandler extends Handler {
    private MessageListener listener;

    public void setListener(MessageListener listener) {
        this.listener = listener;
    }

    /**
     * Messages that arrive while no listener is set are dropped.
     */
    @Override
    public void handleMessage(Message message) {
        if (listener != null) {
            listener.onMessage(message);
        }
    }

    public interface MessageListener {
        void onMessage(Message message);
    }
}
