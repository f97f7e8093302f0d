/*
 * Carries one topic string, null until a caller assigns it.
 */
package com.yy.ourtimes.model.request;

public class TopicRequest {

    public String topic;
}
