/*
 * String keys for statistics events, with login and search sub-action names grouped in nested
 * interfaces; the values, not the constant names, are what reports carry.
 */
package com.yy.ourtimes.statistics;

public interface StatKeys {

    String PHONE_LOGIN = "PHONE_LOGIN1";
    String SNS_LOGIN = "SNS_LOGIN1";
    String AUTO_LOGIN = "AUTO_LOGIN1";

    String HTTP_REQUEST_SUCCESS_RATE = "HTTP_REQUEST_SUCCESS_RATE";
    String HTTP_REQUEST = "http_request";
    String HTTP_REQUEST_RETRY = "http_request_retry";

    /**
     * Nested constants are implicitly public static final and are reached as
     * StatKeys.LoginActions.VALIDATE and so on.
     */
    public interface LoginActions {
        String REPORT_LOGIN = "REPORT";
        String GET_USER_INFO = "GET_USER";
        String VALIDATE = "VALIDATE";
        String ANONYMOUS_GEN_TOKEN = "GEN_TOKEN";
        String REFRESH_SNS_TOKEN = "REFRESH";
        String SDK_SNS_LOGIN = "SDK";
        String SDK_PHONE_LOGIN = "SDK";
    }

    public interface SearchActions {
        String SEARCH_HOME = "search_home";
        String SEARCH_TOPIC = "search_topic";
    }
}
