/*
 * Helpers for RxJava subscriptions: an error action and subscribers that log errors under a tag, a
 * subscriber that also shows the error message as a toast, and a null-tolerant unsubscribe.
 */
package com.yy.ourtimes.util;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.MyApplication;

import rx.Observer;
import rx.Subscription;
import rx.functions.Action1;

public class RxUtils {

    public static ErrorLogAction errorAction(@android.support.annotation.NonNull String tag) {
        return new ErrorLogAction(tag);
    }

    public static <T> LoggingSubscriber<T> loggingSubscriber(@android.support.annotation.NonNull String tag) {
        return new LoggingSubscriber<T>(tag);
    }

    /**
     * Accepts null and already-ended subscriptions, so teardown code can call it without its own
     * checks.
     */
    public static void unsubscribe(Subscription s) {
        if (s != null && !s.isUnsubscribed()) {
            s.unsubscribe();
        }
    }

    public static class ToastErrorSubscriber<T> extends LoggingSubscriber<T> {

        public ToastErrorSubscriber(@android.support.annotation.NonNull String tag) {
            super(tag);
        }

        @Override
        public void onError(Throwable ex) {
            // Logs first, then shows the toast with the application context, so no activity is
            // needed.
            super.onError(ex);
            ToastUtil.showToast(MyApplication.APP_CONTEXT, ex.getMessage());
        }
    }

    /**
     * Ignores items and completion and acts only on errors; subclasses override onNext to handle
     * data.
     */
    public static class LoggingSubscriber<T> implements Observer<T> {
        private final String tag;

        public LoggingSubscriber(@android.support.annotation.NonNull String t) {
            tag = t;
        }

        public void onCompleted() {
        }

        public void onError(Throwable ex) {
            Logger.error(tag, ex);
        }

        public void onNext(T t) {
        }
    }

    public static class ErrorLogAction implements Action1 {
        private final String tag;

        public ErrorLogAction(@android.support.annotation.NonNull String t) {
            tag = t;
        }

        public void call(Object o) {
            // The raw Action1 input is cast, so this action belongs only in an error callback; any
            // other value throws ClassCastException.
            logError((Throwable) o);
        }

        public void logError(Throwable ex) {
            Logger.error(tag, ex);
        }
    }
}
