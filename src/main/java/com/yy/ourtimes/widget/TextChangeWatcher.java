/*
 * TextWatcher for InputOnlyEditText. onTextChanged marks an insertion of more than one character
 * that matches the field's clipboard clip, and afterTextChanged deletes the marked range.
 * pasteStart and pasteCount carry the mark between the two callbacks, and -1 means there is none.
 */
package com.yy.ourtimes.widget;

import android.content.ClipData;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * Drops text that arrives in one piece equal to the clipboard's content, i.e. a paste.
 */
class TextChangeWatcher implements TextWatcher {
    final InputOnlyEditText editText;
    private int pasteStart = -1;
    private int pasteCount;

    TextChangeWatcher(InputOnlyEditText editText) {
        this.editText = editText;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cleared first so that an older mark is never acted on.
        pasteStart = -1;
        if (count > 1 && editText.mClipboard != null && editText.mClipboard.hasPrimaryClip()) {
            ClipData clip = editText.mClipboard.getPrimaryClip();
            // Only the first clip item is compared. Example: pasting "hello" at offset 3 marks
            // start 3 and count 5.
            if (clip != null && clip.getItemCount() > 0
                    && editText.isSameContent(s.subSequence(start, start + count), clip.getItemAt(0).getText())) {
                pasteStart = start;
                pasteCount = count;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (pasteStart >= 0) {
            int start = pasteStart;
            // Reset before deleting, because the delete fires the watcher callbacks again and
            // would otherwise delete a second time.
            pasteStart = -1;
            s.delete(start, start + pasteCount);
        }
    }
}
