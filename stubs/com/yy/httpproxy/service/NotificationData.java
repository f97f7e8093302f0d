/*
 * Stand-in for the push/HTTP proxy SDK (com.yy.httpproxy): one system notification pushed by the
 * server. data is the JSON text {"payload": ...}.
 */
package com.yy.httpproxy.service;

public class NotificationData {
    public String id;
    public String title;
    public String content;
    public String data;

    public NotificationData(String id, String title, String content, String data) {
        this.id = id;
        this.title = title;
        this.content = content;
        this.data = data;
    }
}
