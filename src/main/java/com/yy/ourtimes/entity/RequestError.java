package com.yy.ourtimes.entity;

/**
 * Describes a failed request with separate user-facing and log messages. The constructor fills the
 * status, both messages and the url, while token and isAnonymousMode stay null and false until
 * assigned.
 */
public class RequestError {
    public int statusCode;
    public String displayError;
    public String logError;
    public String token;
    public String url;
    public boolean isAnonymousMode;

    public RequestError(int statusCode, String displayError, String logError, String url) {
        this.statusCode = statusCode;
        this.displayError = displayError;
        this.logError = logError;
        this.url = url;
    }
}
