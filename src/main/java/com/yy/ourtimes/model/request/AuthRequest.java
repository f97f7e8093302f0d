/*
 * Request body pairing a uid with an auth string; the constructor takes auth first.
 */
package com.yy.ourtimes.model.request;

@SuppressWarnings("unused")
public class AuthRequest {
    public long uid;

    public String auth;

    public AuthRequest(String auth, long uid) {
        this.uid = uid;
        this.auth = auth;
    }
}
