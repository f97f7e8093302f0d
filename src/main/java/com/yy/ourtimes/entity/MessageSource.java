/*
 * Tags content with its source, matching type against TYPE_SERVER or TYPE_HOST.
 */
package com.yy.ourtimes.entity;

public class MessageSource {
    public static int TYPE_SERVER = 1;
    public static int TYPE_HOST = 2;

    public int type;
    public String content;
}
