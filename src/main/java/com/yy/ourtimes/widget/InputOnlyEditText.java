/*
 * EditText that turns off long-click, installs a SelectionCallback as its selection action-mode
 * callback and a TextChangeWatcher, looks up the ClipboardManager, and refuses the paste context
 * item. Every constructor leads into init.
 */
package com.yy.ourtimes.widget;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * edittext that can not do long press into context menu and copy or paste.
 *
 */
public class InputOnlyEditText extends EditText {
    private static final String TAG = "InputOnlyEditText";

    ClipboardManager mClipboard = null;


    public InputOnlyEditText(Context context) {
        super(context);
        init();
    }

    public InputOnlyEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InputOnlyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public InputOnlyEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setLongClickable(false);

        setCustomSelectionActionModeCallback(new SelectionCallback(this));

        // The field is still null here on every constructor path, so the service is looked up once
        // per instance.
        if (mClipboard == null) {
            mClipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        }

        addTextChangedListener(new TextChangeWatcher(this));
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Returning false for paste skips the EditText handling, so nothing is inserted; all other
        // items pass through.
        return id == android.R.id.paste ? false : super.onTextContextMenuItem(id);
    }

    /**
     * Compares character by character, not by type. The same reference, or both null, gives true;
     * one null or different lengths gives false; "ab" against "ac" returns false when i reaches 1.
     */
    final boolean isSameContent(CharSequence seq1, CharSequence seq2) {
        boolean same = false;
        if (seq1 == seq2)
            same = true;
        else if ((seq1 != null) && (seq2 != null)) {
            if (seq1.length() == seq2.length()) {
                int count = seq1.length();
                for (int i = 0; i < count; i++) {
                    if (seq1.charAt(i) != seq2.charAt(i)) {
                        return same;
                    }
                }
                same = true;
            }
        }
        return same;
    }
}
