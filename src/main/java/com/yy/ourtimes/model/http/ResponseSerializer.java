package com.yy.ourtimes.model.http;

import com.yy.httpproxy.requester.RequestException;

import java.util.Map;

/**
 * Converts request bodies to bytes and response bytes to objects.
 */
public interface ResponseSerializer {

    public Object toObject(Object typeRef, int statusCode, Map<String, String> headers, byte[] responseData) throws RequestException;

    public byte[] toBinary(String path, Object body);
}
