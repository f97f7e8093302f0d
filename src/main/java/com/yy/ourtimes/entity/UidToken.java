/*
 * Pairs a uid, held here as an int, with a token string.
 */
package com.yy.ourtimes.entity;

public class UidToken {
    public int uid;
    public String token;
}
