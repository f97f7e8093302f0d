package com.yy.ourtimes.event;

/**
 * Message posted on the EventBus. Codes: 1 login succeeded (after recreate), 3 link user chosen,
 * 4 leave the live room, 5 close the replay, 6 reset withdraw, 7 no balance, 8 open the live room,
 * 9 login succeeded elsewhere, 10 reset login state, 11 rookie gifts ran out.
 * {@link #what} holds the same value as {@link #code}.
 */
public class EventMessage extends AppEvent {

    public int what;

    public static EventMessage of(int code) {
        EventMessage message = new EventMessage();
        message.code = code;
        message.what = code;
        return message;
    }
}
