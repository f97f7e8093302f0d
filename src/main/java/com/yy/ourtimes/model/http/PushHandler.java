/*
 * Receives push messages, moves each onto a cached thread pool, and there forwards its data type
 * and text to every registered listener. onPush queues a PushDispatchTask, which calls dispatch; a
 * String message must be a JSON object with a dataType field, while a PushMessage supplies both
 * values itself. The listener list is shared between addListener and worker threads and is guarded
 * by locking on the list.
 */
package com.yy.ourtimes.model.http;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.push.PushCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class PushHandler implements PushCallback {

    private static final String TAG = "PushHandler";
    private final Executor executor = Executors.newCachedThreadPool();
    private final JsonParser jsonParser = new JsonParser();
    private final List<PushMessageListener> listeners = new ArrayList<PushMessageListener>();
    private ResponseDecoder bytesParser = new ResponseDecoder();

    public PushHandler() {
    }

    public void addListener(PushMessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * Parse errors and listener exceptions are logged, not thrown; an exception stops delivery to
     * the remaining listeners for that message.
     */
    public void dispatch(Object message) {
        if (message instanceof String) {
            try {
                String messageStr = (String) message;
                JsonObject pushMessage = (JsonObject) jsonParser.parse(messageStr);
                String dataType = pushMessage.get("dataType").getAsString();
                // Listeners get the whole raw JSON text, not just a payload field.
                notifyListeners(dataType, messageStr);
            } catch (Exception e) {
                Logger.error(TAG, "parse push message failed:", e);
            }
        } else if (message instanceof PushMessage) {
            try {
                PushMessage pushMessage = (PushMessage) message;
                notifyListeners(pushMessage.dataType, pushMessage.content);
            } catch (Exception e) {
                Logger.error(TAG, "parse pb push message failed:", e);
            }
        } else {
            Logger.error(TAG, "unknown push result: %s", message);
        }
    }

    private void notifyListeners(String dataType, String message) {
        synchronized (listeners) {
            // Runs while holding the list lock, so addListener waits until every listener has been
            // called.
            for (PushMessageListener listener : listeners) {
                listener.onPushMessage(dataType, message);
            }
        }
    }

    @Override
    public void onPush(String message) {
        Logger.info(TAG, "onPush " + message);
        executor.execute(new PushDispatchTask(this, message));
    }

}
