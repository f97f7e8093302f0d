/*
 * Turns at-mention markup inside text into styled spans, and back again. A mention is written as
 * "@", then a JSON object, then "@}". filter swaps each match for the nickname, with or without
 * the "@" depending on noAtChar, and attaches an AtSpan that holds the parsed message. marshal
 * does the same swap on a plain string, and unmarshal turns spans back into markup. The static
 * helpers let an editor insert a mention for a user and remove a partly erased mention whole.
 */
package com.yy.ourtimes.widget.richtext.filter;

import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.text.style.UpdateAppearance;
import android.view.View;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.richtext.RichTextController;
import com.yy.ourtimes.widget.richtext.SpanFilters;
import com.yy.ourtimes.widget.richtext.SpanUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rich text filter for At message
 */
public class AtMessageFilter extends SpanFilters.AbstractSpanFilter {

    private static final Gson GSON = new GsonBuilder().create();

    private static final String TAG = "AtMessageFilter";

    private boolean clickable;

    private boolean noAtChar;

    private boolean isBold;

    /**
     * Replaced by the constructors that take a color. Every span created by filter gets this
     * color.
     */
    private int color = 0xff0081d2;

    /**
     * The lazy ".*?" ends each match at the first "}@}", so mentions that sit next to each other
     * match separately.
     */
    private static final Pattern AT_MESSAGE_PATTERN = Pattern.compile("@\\{.*?\\}@\\}");

    /**
     * Both span kinds share this interface, so getSpans(..., AtSpan.class) finds clickable and
     * plain mentions together.
     */
    public interface AtSpan {
        AtMessage getAtMessage();
        String getNickname();
        void setColor(int color);
        void setBold(boolean bold);
    }

    public static class ClickableAtSpan extends ClickableSpan implements AtSpan {

        private int color = 0xff0081d2;

        private boolean isBold;

        private AtMessage atMessage;

        public ClickableAtSpan(AtMessage atMessage) {
            this.atMessage = atMessage;
        }

        public ClickableAtSpan(String json) {
            atMessage = GSON.fromJson(json, AtMessage.class);
        }

        @Override
        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public void setBold(boolean bold) {
            this.isBold = bold;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setFakeBoldText(isBold);
            ds.setUnderlineText(false);
            ds.setColor(color);
        }

        @Override
        public void onClick(View view) {
            UserInfo userInfo = new UserInfo();
            userInfo.setUid(atMessage.uid);
            userInfo.setUsername(atMessage.username);
            userInfo.setNick(atMessage.nick);

            // The view's context is cast to BaseActivity, so a clickable mention must be shown
            // inside one; any other context throws ClassCastException.
            UserInfoCardDialog.openCard((BaseActivity) view.getContext(), userInfo, false);
        }

        @Override
        public String getNickname() {
            return atMessage.nick;
        }

        @Override
        public AtMessage getAtMessage() {
            return atMessage;
        }
    }

    /**
     * Non-clickable variant. UpdateAppearance marks it as a span that changes only how text is
     * drawn. setBold does nothing here, so this span is never drawn bold.
     */
    public static class CharacterAtSpan extends CharacterStyle implements UpdateAppearance, AtSpan {

        private int color = 0xff0081d2;

        private AtMessage atMessage;

        public CharacterAtSpan(AtMessage atMessage) {
            this.atMessage = atMessage;
        }

        public CharacterAtSpan(String json) {
            atMessage = GSON.fromJson(json, AtMessage.class);
        }

        @Override
        public void updateDrawState(TextPaint tp) {
            tp.setUnderlineText(false);
            tp.setColor(color);
        }

        @Override
        public String getNickname() {
            return atMessage.nick;
        }

        @Override
        public AtMessage getAtMessage() {
            return atMessage;
        }

        @Override
        public void setColor(int color) {
            this.color = color;
        }

        @Override
        public void setBold(boolean bold) {

        }
    }

    public AtMessageFilter(boolean clickable) {
        this.clickable = clickable;
    }

    public AtMessageFilter(boolean clickable, boolean noAtChar) {
        this(clickable);
        this.noAtChar = noAtChar;
    }

    public AtMessageFilter(boolean clickable, boolean noAtChar, int color, boolean isBold) {
        this(clickable);
        this.noAtChar = noAtChar;
        this.color = color;
        this.isBold = isBold;
    }

    public AtMessageFilter(boolean clickable, int color) {
        this(clickable);
        this.color = color;
    }

    public static String marshal(String s) {
        Logger.debug(TAG, "filtering: %s", s);
        Matcher matcher = AT_MESSAGE_PATTERN.matcher(s);
        StringBuilder builder = new StringBuilder(s);

        int diff = 0;
        try {
            while (matcher.find()) {
                String atMsg = matcher.group();
                if (atMsg.length() > 3) {
                    AtMessage atMessage = GSON.fromJson(atMsg.substring(1, atMsg.length() - 2), AtMessage.class);
                    builder.replace(matcher.start() + 1 - diff,
                            matcher.end() - diff, atMessage.nick);
                    diff += atMsg.length() - atMessage.nick.length() - 1;
                }
            }
        } catch (Exception e) {
            // Bad JSON, or a null nick, stops the loop. Replacements already made are kept, and
            // later mentions stay as raw markup.
            Logger.error(TAG, "filter error", e);
        }

        return builder.toString();
    }

    /**
     * Whether removing count characters at start cuts into an at span and leaves a part of it; a
     * span removed whole leaves nothing to delete.
     */
    public static boolean cutsAtSpan(Editable editable, int start, int count) {
        // Returns true when any at span over the removed range starts before it or ends after it,
        // meaning only part of the mention would go. Example: span 3..7 with one character removed
        // at 6 gives true; removing 3..7 exactly gives false.
        AtSpan[] spans = editable.getSpans(start, start + count, AtSpan.class);
        for (AtSpan span : spans) {
            if (editable.getSpanStart(span) < start || editable.getSpanEnd(span) > start + count) {
                return true;
            }
        }
        return false;
    }

    /**
     * convert the text with {@link AtMessageFilter.AtSpan}s back to a string in which every
     * span is replaced by its marshalled at message
     */
    public static String unmarshal(Spanned text) {
        if (TextHelper.isEmpty(text)) {
            return "";
        }

        int start = 0;
        String result = "";

        AtSpan[] spans = text.getSpans(0, text.length(), AtSpan.class);

        // build span start comparator
        SpanStartComparator comparator = new SpanStartComparator(text);
        // getSpans does not promise positional order, so sorting by start lets the loop copy the
        // text between spans from left to right.
        Arrays.sort(spans, comparator);

        for (AtSpan atSpan : spans) {
            Logger.debug(TAG, "filter start: %d", text.getSpanStart(atSpan));

            // append prefix text
            result += text.subSequence(start, text.getSpanStart(atSpan));

            // append the at message in the form "@" + json + "@}"
            result += atSpan.getAtMessage().unmarshal();

            // move start to last span
            start = text.getSpanEnd(atSpan);
        }

        // Appends the tail after the last span, or the whole text when there are no spans.
        // Example: "hi @Al x" with a span over "@Al" becomes "hi ", the markup from
        // AtMessage.unmarshal, then " x". The single "@" comes from the markup.
        result += text.subSequence(start, text.length());

        return result;
    }

    /**
     * Deletes the full text of the one AtSpan found over the range, together with the span. If no
     * span is found it does nothing; if several are found it only logs.
     */
    public static void deleteAtSpan(Editable editable, int start, int count) {
        if (TextHelper.isEmpty(editable)) {
            return;
        }

        AtSpan[] atSpans = editable.getSpans(start, start + count, AtSpan.class);
        if (atSpans.length == 1) {
            // remove char
            AtSpan atSpan = atSpans[0];
            // The positions are read before removeSpan, because getSpanStart and getSpanEnd return
            // -1 for a span that is no longer attached.
            int atSpanStart = editable.getSpanStart(atSpan);
            int atSpanEnd = editable.getSpanEnd(atSpan);
            editable.removeSpan(atSpans[0]);
            editable.replace(atSpanStart, atSpanEnd, "");
        } else if (atSpans.length > 1){
            Logger.error(TAG, "multiple at spans at same position, text: %s, start: %d, count: %d",
                    editable, start, count);
        }
    }

    public static void replaceAsAtMessage(EditText editText, int start, int end, UserInfo userInfo, boolean clickable) {
        Editable editable = editText.getText();
        SpanUtils.removeSpans(editable, start, end, AtSpan.class);

        AtSpan atSpan = createAtSpan(clickable, userInfo);
        atSpan.setColor(editText.getCurrentTextColor());
        editable.replace(start, end, "@" + atSpan.getNickname() + " ");
        editable.setSpan(atSpan, start, Math.min(start + atSpan.getNickname().length() + 1, editable.length()), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    private static AtSpan createAtSpan(boolean clickable, String json) {
        AtSpan atSpan;
        if (clickable) {
            atSpan = new ClickableAtSpan(json);
        } else {
            atSpan = new CharacterAtSpan(json);
        }

        return atSpan;
    }

    private static AtSpan createAtSpan(boolean clickable, UserInfo userInfo) {
        AtSpan atSpan;
        if (clickable) {
            atSpan = new ClickableAtSpan(new AtMessage(userInfo));
        } else {
            atSpan = new CharacterAtSpan(new AtMessage(userInfo));
        }

        return atSpan;
    }

    /**
     * Only username and nick are written. A span parsed from this markup by Gson keeps uid at its
     * default of 0.
     */
    public static String generateAtMessage(String username, String nick) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("username", username);
        jsonObject.addProperty("nick", nick);
        return "@" + GSON.toJson(jsonObject) + "@}";
    }

    /**
     * Works in two passes. The first pass runs over a plain-string builder only to find where each
     * mention will land once earlier mentions have shrunk. The second pass applies those ranges to
     * a copy of the editable that keeps its spans. The whole content is then replaced in one step,
     * and only if at least one mention was found.
     */
    @Override
    public void filter(RichTextController controller, Editable editable) {
        String s = editable.toString();
        Logger.debug(TAG, "filtering: %s", s);
        Matcher matcher = AT_MESSAGE_PATTERN.matcher(s);

        // Offset 1 keeps the "@" in front of the nickname and inside the span; offset 0 drops it.
        int offset = noAtChar ? 0 : 1;
        int diff = 0;
        try {
            SpannableStringBuilder builder = new SpannableStringBuilder(s);
            List<AtSpanRange> atSpanRanges = new ArrayList<AtSpanRange>();

            while (matcher.find()) {
                String atMsg = matcher.group();
                if (atMsg.length() > 3) {
                    AtSpan atSpan = createAtSpan(atMsg.substring(1, atMsg.length() - 2));
                    builder.replace(matcher.start() + offset - diff,
                            matcher.end() - diff, atSpan.getNickname());
                    // Each range is stored with diff already applied, so it is in the copy's
                    // coordinates after the earlier replacements. Example with offset 1 and nick
                    // "Al": mentions at 0..16 and 20..36 are stored as 0..16 and 7..23.
                    atSpanRanges.add(new AtSpanRange(matcher.start() - diff, matcher.end() - diff, atSpan));
                    diff += atMsg.length() - atSpan.getNickname().length() - offset;
                }
            }

            if (atSpanRanges.size() > 0) {
                Editable atEditable = new SpannableStringBuilder(editable);
                for (AtSpanRange range : atSpanRanges) {
                    // Clears any earlier at spans over the range so the new span does not stack on
                    // top of them.
                    SpanUtils.removeSpans(atEditable, range.start, range.end, AtSpan.class);
                    atEditable.replace(range.start + offset, range.end, range.atSpan.getNickname());
                    atEditable.setSpan(range.atSpan, range.start, range.start + range.atSpan.getNickname().length() + offset, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // When the editable is a text view's text, this replace fires the watchers again
                // and so runs filter once more. By then the markup is gone, so that run finds no
                // match and makes no change.
                editable.replace(0, editable.length(), atEditable);
            }
        } catch (Exception e) {
            // All edits so far were made on copies, so a failure leaves the editable exactly as it
            // was.
            Logger.error(TAG, "filter error", e);
        }
    }

    /**
     * The place of one match in the copy's coordinates, together with the span to attach there.
     */
    public static class AtSpanRange {
        public int start;
        public int end;
        public AtSpan atSpan;

        public AtSpanRange(int start, int end, AtSpan atSpan) {
            this.start = start;
            this.end = end;
            this.atSpan = atSpan;
        }
    }

    /**
     * Applies this filter's color and bold setting to the new span; CharacterAtSpan ignores the
     * bold setting.
     */
    private AtSpan createAtSpan(String json) {
        AtSpan atSpan = createAtSpan(clickable, json);
        atSpan.setColor(color);
        atSpan.setBold(isBold);

        return atSpan;
    }

    /**
     * The JSON payload of a mention; the field names are the JSON keys. unmarshal gives back the
     * "@" + JSON + "@}" form that filter and marshal parse.
     */
    public static class AtMessage {
        public long uid;
        public String username;
        public String nick;

        public String unmarshal() {
            return "@" + GSON.toJson(this) + "@}";
        }

        public AtMessage(UserInfo userInfo) {
            this.uid = userInfo.getUid();
            this.username = userInfo.getUsername();
            this.nick = userInfo.getNick();
        }
    }

    @Override
    public void disable() {
    }
}
