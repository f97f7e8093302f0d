package com.yy.ourtimes.model.request;

/**
 * Requests of the login flow.
 */
public class LoginRequests {

    /** The push identity reported after login: the same fields as {@link CommonParams.PushInfo}. */
    public static class PushInfo extends CommonParams.PushInfo {
    }
}
