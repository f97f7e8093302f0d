package com.yy.ourtimes.model.http;

/**
 * A failed backend request carried through an Rx chain: the message and the result code.
 */
public class NyyException extends RuntimeException {

    private final int code;

    public NyyException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
