/*
 * Takes the raw response bytes that LocalHttpRequester delivers for
 * NyyHttpClient.sendStringRequest and decodes them as a UTF-8 string. It passes that string to the
 * caller's ReplyCallback through NyyHttpClient.dispatchSuccess, which delivers on the main thread.
 * A decoding failure or a transport error becomes a RequestError and is routed through
 * dispatchError.
 */
package com.yy.ourtimes.model.http;

import android.util.Log;

import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.ReplyCallback;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.RequestError;

import java.util.Map;

class BinaryResponseCallback implements ResponseCallback {

    final NyyHttpClient client;
    final ReplyCallback callback;
    final String path;
    final Map headers;

    BinaryResponseCallback(NyyHttpClient client, ReplyCallback callback, String path, Map headers) {
        this.client = client;
        this.callback = callback;
        this.path = path;
        this.headers = headers;
    }

    /**
     * The status code is not checked, so a non-200 body is also delivered as a success string. The
     * headers parameter holds the response headers and shadows the field, so the error token here
     * is read from the response headers.
     */
    @Override
    public void onSuccess(Map<String, String> headers, int httpStatus, byte[] response) {
        try {
            String responseString = new String(response, "UTF-8");
            client.dispatchSuccess(callback, responseString);
        } catch (Exception e) {
            String exceptionMessage = "serialize exception " + e.getMessage();
            Logger.error("NyyClient", "serialize exception " + e.getMessage(), e);
            RequestError error = new RequestError(10004,
                    client.context.getString(R.string.http_error_unknown), exceptionMessage, path);
            error.token = client.extractAuthorization(headers);
            client.dispatchError(callback, error);
        }
    }

    @Override
    public void onError(int httpStatus, String errorMsg) {
        Log.e("NyyClient", "serialize exception");
        // The status and message arrive already mapped by LocalHttpRequester.notifyFailure. The
        // token comes from the request headers captured at construction.
        RequestError error = new RequestError(httpStatus, errorMsg, null, path);
        error.token = client.extractAuthorization(headers);
        client.dispatchError(callback, error);
    }
}
