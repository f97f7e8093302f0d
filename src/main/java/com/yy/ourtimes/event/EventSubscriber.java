package com.yy.ourtimes.event;

/** EventBus subscriber of {@link EventMessage}s, delivered on the main thread. */
public interface EventSubscriber {

    void onEventMainThread(EventMessage message);
}
