/*
 * Maps the SDK's negative error codes to user-facing messages through a static map filled when the
 * class loads, so getMessage sees every entry from its first call.
 */
package com.yy.android.independentlogin.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * Messages of the login SDK's error codes, keyed by the code as text. LoginModel adds the
 * server's message for server codes it passes through.
 */
public class ErrorCodes {

    /**
     * Public and mutable; keys are the code as decimal text, such as "-10083", not the integer.
     */
    public static final Map<String, String> messageMap = new HashMap<String, String>();

    static {
        messageMap.put("-10083", "Invalid request parameters");
        messageMap.put("-10084", "No network connection");
        messageMap.put("-10085", "Unknown server reply");
        messageMap.put("-10086", "Verification code expired");
        messageMap.put("-10087", "Server reply could not be read");
        messageMap.put("-10088", "Server busy, try again later");
        messageMap.put("-10089", "Wrong verification code");
        messageMap.put("-10090", "Request failed");
        messageMap.put("-10098", "This number is already registered");
        messageMap.put("-10100", "This number is not registered");
        messageMap.put("-10104", "Session could not be decoded");
        // -10106 shares its text with -10090, so callers that must tell them apart need the code,
        // not the message.
        messageMap.put("-10106", "Request failed");
        messageMap.put("-10109", "Phone clock is wrong");
        messageMap.put("-10119", "Wrong password");
        messageMap.put("-10122", "Verification failed");
        messageMap.put("-10126", "Authorization cancelled");
        messageMap.put("-10129", "Server time unavailable");
        messageMap.put("-10199", "Account switched, please log in again");
    }

    private ErrorCodes() {
    }

    public static String getMessage(int code) {
        // Example: getMessage(-10083) looks up "-10083" and returns its message; an unlisted code
        // such as 42 returns "Login error 42", so the result is never null.
        String message = messageMap.get(String.valueOf(code));
        return message == null ? "Login error " + code : message;
    }

    public static String getErrorMessage(int code) {
        return getMessage(code);
    }
}
