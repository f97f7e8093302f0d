package com.yy.android.sharesdk.entity;

/**
 * An error reply of a platform's API.
 */
public class ErrorEntry {
    public int code;
    public String message;
}
