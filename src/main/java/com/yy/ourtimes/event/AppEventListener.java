package com.yy.ourtimes.event;

/** EventBus subscriber of {@link AppEvent}s, delivered on the main thread. */
public interface AppEventListener {

    void onEventMainThread(AppEvent event);
}
