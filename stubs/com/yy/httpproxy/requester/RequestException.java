/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): the exception a reply parser throws,
 * carrying a result code.
 */
package com.yy.httpproxy.requester;

public class RequestException extends Exception {

    private final int code;

    public RequestException(Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
