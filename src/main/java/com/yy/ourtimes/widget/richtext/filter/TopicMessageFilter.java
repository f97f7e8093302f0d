/*
 * Marks hashtag topics with spans. Each filter run first removes every topic span. It then finds
 * each "#" followed by characters other than whitespace, "@" and "#", ending at whitespace or at
 * the end of the text. For each match it removes any at span there and attaches a span that opens
 * the topic feed on click, or a plain styled span. hasTopic reports whether a string holds at
 * least one such match.
 */
package com.yy.ourtimes.widget.richtext.filter;

import android.text.Editable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.View;

import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.widget.richtext.RichTextController;
import com.yy.ourtimes.widget.richtext.SpanFilters;
import com.yy.ourtimes.widget.richtext.SpanUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Topic message filter
 */
public class TopicMessageFilter extends SpanFilters.AbstractSpanFilter {

    private static final String TAG = "TopicMessageFilter";

    private boolean clickable;

    private int color = 0xff0081d2;

    /**
     * Examples: "a #x" matches "#x" through "$". In "#a#b", "#a" fails because "#" follows it, but
     * "#b" matches at the end.
     */
    private static final Pattern TOPIC_MESSAGE_PATTERN = Pattern.compile("#[^\\s@#]+(\\s|$)");

    public interface TopicSpan {
        String getTopic();
        void setColor(int color);
    }

    public static class ClickableTopicSpan extends ClickableSpan implements TopicSpan {

        private int color = 0xff2e2e2e;

        private String topic;

        public ClickableTopicSpan(String topic) {
            this.topic = topic;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
            // Topics are always drawn bold, with no underline, in the span's color.
            ds.setFakeBoldText(true);
            ds.setColor(color);
        }

        @Override
        public void onClick(View view) {
            // The topic passed on is the name without its "#".
            FeedTopicActivity.start(view.getContext(), topic);
        }

        @Override
        public String getTopic() {
            return topic;
        }

        @Override
        public void setColor(int color) {
            this.color = color;
        }
    }

    public static class PlainTopicSpan extends CharacterStyle implements TopicSpan {

        private int color = 0xff2e2e2e;

        private String topic;

        public PlainTopicSpan(String topic) {
            this.topic = topic;
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
            tp.setFakeBoldText(true);
            tp.setColor(color);
        }

        @Override
        public String getTopic() {
            return topic;
        }

        @Override
        public void setColor(int color) {
            this.color = color;
        }
    }

    public TopicMessageFilter(boolean clickable) {
        this.clickable = clickable;
    }

    public TopicMessageFilter(boolean clickable, int color) {
        this(clickable);
        this.color = color;
    }

    public static boolean hasTopic(CharSequence s) {
        Matcher matcher = TOPIC_MESSAGE_PATTERN.matcher(s);
        return matcher.find();
    }

    @Override
    public void filter(RichTextController controller, Editable editable) {
        String s = editable.toString();

        // remove all topic spans
        Matcher matcher = TOPIC_MESSAGE_PATTERN.matcher(s);
        // Removing every topic span first clears spans on topics that have since been edited away.
        // The matcher runs on a snapshot string, whose positions still fit the editable because
        // this filter changes spans only, never text.
        SpanUtils.removeAllSpans(editable, TopicSpan.class);

        // add spans
        while (matcher.find()) {
            String topic = matcher.group();
            if (topic.length() < 2) {
                continue;
            }

            // clear at span
            SpanUtils.removeSpans(editable, matcher.start(), matcher.end(), AtMessageFilter.AtSpan.class);

            // Only a trailing space is removed from the name, and the span still covers through
            // matcher.end(). Example: "#music " gives topic "music", with the span over all seven
            // characters.
            int end = topic.length();
            if (topic.charAt(topic.length() - 1) == ' ') {
                end--;
            }
            editable.setSpan(createTopicSpan(topic.substring(1, end)),
                    matcher.start(),
                    matcher.end(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Picks the clickable or plain class and gives it this filter's color, so the class default
     * color is always replaced.
     */
    private TopicSpan createTopicSpan(String topic) {
        TopicSpan topicSpan;
        if (clickable) {
            topicSpan = new ClickableTopicSpan(topic);
        } else {
            topicSpan = new PlainTopicSpan(topic);
        }
        topicSpan.setColor(color);

        return topicSpan;
    }

    @Override
    public void disable() {
    }
}
