/*
 * Stand-in for the signal SDK's handler base (com.zalvinor.base): a Handler on the main looper
 * that hands each message to the subclass methods annotated @MessageHandler(message = what),
 * passing Message.obj (the event bytes).
 */
package com.zalvinor.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.Method;

public class YYHandler extends Handler {

    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.METHOD)
    public @interface MessageHandler {
        int message();
    }

    public YYHandler() {
        super(Looper.getMainLooper());
    }

    @Override
    public void handleMessage(Message msg) {
        for (Class<?> c = getClass(); c != null && c != YYHandler.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                MessageHandler mark = method.getAnnotation(MessageHandler.class);
                if (mark != null && mark.message() == msg.what) {
                    try {
                        method.setAccessible(true);
                        method.invoke(this, msg.obj);
                    } catch (Exception e) {
                        Log.e("YYHandler", "handler failed: " + method.getName(), e);
                    }
                }
            }
        }
    }
}
