package com.yy.ourtimes.model.request;

/**
 * A request keyed by a name (e.g. "no2" for the activity list) for the logged-in uid.
 */
public class LoginRequest {
    public String key;
    public long uid;

    public LoginRequest(String key, long uid) {
        this.key = key;
        this.uid = uid;
    }
}
