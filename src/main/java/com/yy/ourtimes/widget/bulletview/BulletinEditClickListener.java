/*
 * Click handler for the bulletin editor. It runs the edited text through the sensitive-word
 * filter: flagged text only shows a warning toast, while other text is copied to the displayed
 * bulletin and sent through liveModel.
 */
package com.yy.ourtimes.widget.bulletview;

import android.view.View;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.SensitiveWordHelper;
import com.yy.ourtimes.util.ToastUtil;

class BulletinEditClickListener implements View.OnClickListener {
    final BulletinEditView editView;

    BulletinEditClickListener(BulletinEditView editView) {
        this.editView = editView;
    }

    @Override
    public void onClick(View v) {
        if (SensitiveWordHelper.getInstance(editView.getContext()).filter(editView.mBulletinEdit.getText().toString()).hasSensitive) {
            ToastUtil.showToast(editView.getContext(), R.string.please_note_your_words);
        } else {
            editView.mBulletinText.setText(editView.mBulletinEdit.getText().toString());
            editView.liveModel.sendBulletinMessage(editView.mBulletinEdit.getText().toString());
        }
        // Edit mode is left in both cases, including when the text was flagged and not sent.
        editView.exitEditMode();
    }

}
