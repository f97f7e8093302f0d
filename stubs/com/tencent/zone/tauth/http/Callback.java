/*
 * Stand-in for the QZone SDK's request callback (com.tencent.zone.tauth.http).
 */
package com.tencent.zone.tauth.http;

public interface Callback {
    void onSuccess(Object result);

    void onFail(int code, String message);

    void onCancel(int code);
}
