package com.yy.ourtimes.event;

/**
 * An app-wide event posted on the EventBus, told apart by its code (5 closes a replay).
 * Every {@link EventMessage} is an AppEvent, so subscribers of either hear the same posts.
 */
public class AppEvent {

    public int code;
}
