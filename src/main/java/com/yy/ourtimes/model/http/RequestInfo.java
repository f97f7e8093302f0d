/*
 * A mutable holder of one request's scheme, host, port, path, method, headers and body, filled
 * through setters. getUrl turns it into a URL and getDebugInfo into a one-line log text.
 */
package com.yy.ourtimes.model.http;

import java.util.Map;

/**
 * One HTTP request as LocalHttpRequester sends it; retryCount counts the resends.
 */
public class RequestInfo {

    private String scheme;
    private String host;
    private int port;
    private String path;
    private String method;
    private Map<String, String> headers;
    private byte[] body;

    /**
     * Public and written directly by the sender; shown by getDebugInfo.
     */
    public int retryCount;

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public byte[] getBody() {
        return body;
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    /**
     * scheme://host[:port]path; the port is left out when it is the scheme's default, or when the
     * host already names one.
     */
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(scheme).append("://").append(host);
        boolean defaultPort = port <= 0 || ("http".equals(scheme) && port == 80) || ("https".equals(scheme) && port == 443);
        if (!defaultPort && host != null && host.indexOf(':') < 0) {
            sb.append(':').append(port);
        }
        // With a null path the URL ends after the host or port.
        if (path != null) {
            sb.append(path);
        }
        return sb.toString();
    }

    public String getDebugInfo() {
        return method + " " + getUrl() + " retry: " + retryCount;
    }
}
