/*
 * Encodes requests as a form string holding a JSON data field, and unwraps JSON response envelopes
 * whose code must be 1, mapping their data member with Gson to the requested Class or Type.
 */
package com.yy.ourtimes.model.http;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.httpproxy.requester.RequestException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;

public class JsonConverter implements ResponseSerializer {
    private JsonParser jsonParser = new JsonParser();
    private Gson gson = new Gson();

    @Override
    public byte[] toBinary(String method, Object requestParams) {
        // Callers must pass a RequestParams, because any other type fails the cast; a missing body
        // is sent as an empty JSON object.
        RequestParams params = (RequestParams) requestParams;
        String data = params.getBody() == null ? "{}" : gson.toJson(params.getBody());
        byte[] resultBytes = null;
        try {
            // Example: appId a, params {uid: 5} and no body give sign=&appId=a&uid=5&data=%7B%7D;
            // keys go in unencoded, values and data are URL-encoded, and parameters follow map
            // iteration order.
            StringBuilder builder = new StringBuilder("sign=&appId=" + params.getAppId());
            Map<String, Object> paramMap = params.getParams();
            if (paramMap != null) {
                Set<Map.Entry<String, Object>> paramSet = paramMap.entrySet();
                String key, value;
                for (Map.Entry<String, Object> param : paramSet) {
                    key = param.getKey();
                    // A null parameter value throws here, since toString is called on it.
                    value = param.getValue().toString();
                    builder.append("&").append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            builder.append("&data=").append(URLEncoder.encode(data, "UTF-8"));
            resultBytes = builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return resultBytes;
    }

    /**
     * Builds the same form layout as toBinary, but takes the parameters, appId and an already
     * serialized body string directly; a null body becomes {}.
     */
    public byte[] encodeParams(String method, Map<String, Object> params, String appId, String bodyStr) {
        byte[] resultBytes = null;
        try {
            if (bodyStr == null) bodyStr = "{}";
            StringBuilder builder = new StringBuilder("sign=&appId=" + appId);
            if (params != null) {
                Set<Map.Entry<String, Object>> paramSet = params.entrySet();
                String key, value;
                for (Map.Entry<String, Object> param : paramSet) {
                    key = param.getKey();
                    value = param.getValue().toString();
                    builder.append("&").append(key).append("=").append(URLEncoder.encode(value, "UTF-8"));
                }
            }
            builder.append("&data=").append(URLEncoder.encode(bodyStr, "UTF-8"));
            resultBytes = builder.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return resultBytes;
    }

    @Override
    public Object toObject(Object to, int statusCode, Map<String, String> headers, byte[] responses) throws RequestException {
        // Any non-200 status is reported as error code 10004 with an empty message, without
        // reading the body.
        if (statusCode != 200) {
            throw new RequestException(null, 10004, "");
        }
        try {
            String result = new String(responses, "UTF-8");
            JsonObject response = (JsonObject) jsonParser.parse(result);
            int code = response.get("code").getAsInt();
            // A code other than 1 means the server failed the call: its code and msg (empty when
            // absent) go into the RequestException.
            if (code != 1) {
                JsonElement msgObj = response.get("msg");
                String msg = msgObj != null ? msgObj.getAsString() : "";
                RequestException ex = new RequestException(null, code, msg);
                throw ex;
            }
            JsonElement data = response.get("data");
            if (data == null) return null;
            return to instanceof Class ? gson.fromJson(data, (Class) to) : gson.fromJson(data, (Type) to);
        } catch (RequestException ex) {
            // Rethrown as is so the server's code is not replaced by the generic wrapping below.
            throw ex;
        } catch (Exception e) {
            // Any other failure, such as non-JSON text, a non-object root or a missing code, is
            // wrapped with the HTTP status as its code.
            throw new RequestException(e, statusCode, "");
        }
    }

}
