/*
 * A LiveMessage with one extra chatType code added to the inherited fields.
 */
package com.yy.ourtimes.entity;

public class ChatLiveMessage extends LiveMessage {
    public int chatType;
}
