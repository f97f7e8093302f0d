package com.yy.ourtimes.model.http;

import java.util.Map;

/**
 * Raw result of one LocalHttpRequester request.
 */
public interface ResponseCallback {

    void onSuccess(Map<String, String> headers, int httpStatus, byte[] body);

    void onError(int code, String msg);
}
