/*
 * Watches a text field for a typed '#' to ask its listener to open topic selection, and later
 * inserts the chosen topic at the cursor. The constructor attaches a rich text controller with a
 * topic filter and registers itself as the field's text watcher, so it must be built once per
 * EditText.
 */
package com.yy.ourtimes.activity.live;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ArrowKeyMovementMethod;
import android.widget.EditText;

import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.richtext.RichTextController;
import com.yy.ourtimes.widget.richtext.SpanFilters;
import com.yy.ourtimes.widget.richtext.filter.TopicMessageFilter;

public class TopicTextWatcher implements TextWatcher{

    private static final int TOPIC_ID = 602;

    private Activity activity;
    private EditText editText;
    private OnToSelectTopicListener listener;

    public TopicTextWatcher(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
        SpanFilters filter2 = new SpanFilters(new TopicMessageFilter(false, editText.getCurrentTextColor()));
        new RichTextController(editText, filter2, ArrowKeyMovementMethod
                .getInstance());
        editText.addTextChangedListener(this);
    }

    public void setOnToSelectTopicListener(OnToSelectTopicListener listener) {
        this.listener = listener;
    }


    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

    @Override
    public void onTextChanged(CharSequence charSequence, int startPos, int i1, int addCount) {
        // Fires only when exactly one character was inserted and it is '#': typing '#' at index 3
        // gives startPos 3 and addCount 1, but pasting "#abc" gives addCount 4 and is ignored.
        if (addCount == 1 && startPos < charSequence.length() && charSequence.charAt(startPos) == '#') {
            notifyToSelectTopic();
        }
    }

    public void notifyToSelectTopic() {
        if (listener != null) {
            listener.onToSelectTopic();
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {}

    /**
     * 收到话题选中返回时，将最新选中话题插入到输入框
     */
    public void insertTopic(String topic) {
        if (TextHelper.isEmpty(topic) || TextHelper.isEmpty(topic)) {
            return;
        }
        final Editable text = editText.getText();
        // A negative selection end means no cursor, so the topic goes at the end of the text.
        int from = editText.getSelectionEnd();
        if (from < 0) {
            from = text.length();
        }
        int end = from;

        // If the character just before the cursor is '#', the replace starts there so the typed
        // '#' is swapped for the inserted one; to is clamped to 0 so an empty or start-of-text
        // cursor is not read at -1.
        int to = from - 1;
        if (to < 0) {
            to = 0;
        }
        if (to < text.length() && text.charAt(to) == '#') {
            from = to;
        }

        int originalLength = text.length();
        // Example: text "hi #" with the cursor at 4 gives from 3 and end 4, the text becomes "hi
        // #foo ", addedLength is 8 - 4 = 4, and the cursor moves to 4 + 4 = 8, just after the
        // trailing space.
        text.replace(from, end, "#" + topic + " ");
        int addedLength = text.length() - originalLength;
        int originIndex = (end + addedLength);
        // Clamped to the text length so setSelection never gets an index past the end.
        int newIndex = originIndex > text.length() ? text.length() : originIndex;
        editText.setSelection(newIndex);
    }

    public interface OnToSelectTopicListener {
        /**
         * 输入框文字中输入了话题前缀符号“#”
         */
        void onToSelectTopic();
    }
}
