package com.yy.ourtimes.widget.richtext;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.activity.TopicListActivity;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.richtext.filter.AtMessageFilter;
import com.yy.ourtimes.widget.richtext.filter.TopicMessageFilter;

/**
 * Text watcher that inserts picked topics and removes whole at spans in an edit text
 */
public class TopicTextWatcher implements TextWatcher, BaseActivity.ActivityResultListener {

    private static final int REQUEST_CODE_UNUSED = 601;

    private static final int REQUEST_TOPIC_LIST = 602;

    private EditText editText;

    private Activity activity;

    /**
     * Set when a pure deletion cuts into an at span and cleared by the next change that inserts
     * nothing, so an at mention is removed whole rather than character by character.
     */
    private boolean pendingAtDelete = false;

    public TopicTextWatcher(Activity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;

        // init rich text support
        int textColor = editText.getCurrentTextColor();
        // Both filters make non-clickable spans drawn in the edit text's own text color.
        SpanFilters filters = new SpanFilters(
                new AtMessageFilter(false, textColor), new TopicMessageFilter(false, textColor));
        // note: no click listener is required
        new RichTextController(editText, filters);

        editText.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // after == 0 means the change only removes characters; only then is the removed range
        // checked for an at span that it cuts.
        if (after == 0 && AtMessageFilter.cutsAtSpan(editText.getText(), start, count)) {
            pendingAtDelete = true;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A single inserted '#' opens the topic picker; the length check guards charAt.
        if (count == 1 && start < s.length()) {
            if (s.charAt(start) == '#') {
                openTopicList();
            }
        } else if (count == 0 && pendingAtDelete){
            // count is 0 here, so the lookup is at the single point start and drops the whole at
            // span found there.
            AtMessageFilter.deleteAtSpan(editText.getText(), start, count);
            pendingAtDelete = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * Call {@link TopicListActivity} to pickup a topic.
     */
    public void openTopicList() {
        TopicListActivity.startForResult(activity, REQUEST_TOPIC_LIST);
    }

    /**
     * Replaces the '#' just before the caret with "#topic ", or inserts at the caret when no '#'
     * is there. An empty topic changes nothing.
     */
    private void insertTopic(String selectedTopic) {
        if (TextHelper.isEmpty(selectedTopic)) {
            return;
        }

        if (TextHelper.isEmpty(selectedTopic)) {
            return;
        }

        Editable editable = editText.getText();

        // fetch pending '#' position and replace it with a complete topic
        int caret = editText.getSelectionEnd();
        // A negative selection end means no selection, so the topic is appended at the end.
        if (caret < 0) {
            caret = editable.length();
        }

        // fetch pending '#' position
        int atPos = caret - 1;
        if (atPos < 0) {
            atPos = 0;
        }

        // check '#' position
        if (atPos >= editable.length() || editable.charAt(atPos) != '#') {
            atPos = caret;
        }

        int length = editable.length();
        editable.replace(atPos, caret, "#" + selectedTopic + " ");

        // fix caret position
        int newPos = editable.length() + caret - length;
        if (newPos > editable.length()) {
            newPos = editable.length();
        }
        editText.setSelection(newPos);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TOPIC_LIST:
                    if (data != null) {
                        insertTopic(TopicListActivity.getTopic(data.getExtras()));
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
