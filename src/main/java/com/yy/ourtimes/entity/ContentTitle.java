/*
 * Holds a title string and its content text as two public fields with no checks.
 */
package com.yy.ourtimes.entity;

public class ContentTitle {
    public String title;
    public String content;
}
