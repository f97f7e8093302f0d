/*
 * Holds a request's app id, params map and body. NyyHttpClient.sendRequest fills it and passes it
 * to JsonConverter.toBinary to form the request body.
 */
package com.yy.ourtimes.model.http;

import java.util.Map;

public class RequestParams {
    // 应用id
    private String appId;
    // 请求参数
    private Object body;
    private Map<String, Object> params;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public Object getBody() {
        return body;
    }

    public void setBody(Object body) {
        this.body = body;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }
}
