/*
 * Shows the live room's bulletin text and lets it be edited in place. A long press on the text
 * calls enterEditMode, which swaps the text for an edit layout and shows the keyboard only when
 * liveModel.isGuestMuted() is true and the latest push came from the host; otherwise it shows a
 * toast. mChangedText holds the last confirmed text: server pushes and successful sends update it,
 * and a failed send restores the display from it. BulletinTextWatcher shows the
 * remaining-character count, and BulletinEditClickListener is attached to the completion button.
 */
package com.yy.ourtimes.widget.bulletview;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.MessageSource;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.util.KeyboardUtils;
import com.yy.ourtimes.util.ToastUtil;
import com.yy.ourtimes.widget.StrokeTextView;

public class BulletinEditView extends RelativeLayout {

    public static final int EDIT_MODEL = 1;

    public static final int DISPLAY_MODEL = 0;

    // 不在白名单里面
    public static final int NOT_IN_WHITE_LIST = 2;

    // 没有权限
    public static final int NO_PERMISSION = 3;

    private static final String TAG = "BulletinEditView";

    StrokeTextView mBulletinText;
    EditText mBulletinEdit;
    TextView mLeftBulletinNum;
    private TextView mCompleteText;
    private View mBulletinEditLayout;
    private String mChangedText;
    /**
     * 最近推送的消息类型
     */
    private int bulletinPushType = MessageSource.TYPE_HOST;

    @InjectBean
    LiveModel liveModel;

    public BulletinEditView(Context context) {
        super(context);
        initViews();
    }

    public BulletinEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BulletinEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public String getBulletinText() {
        return mChangedText;
    }

    /**
     * Values other than the two mode constants are ignored.
     */
    public void switchModel(int model) {
        if (model == DISPLAY_MODEL) {
            exitEditMode();
        } else if (model == EDIT_MODEL) {
            enterEditMode();
        }
    }

    private void initViews() {
        DI.inject(this);

        inflate(getContext(), R.layout.layout_bulletin, this);

        mBulletinText = (StrokeTextView) this.findViewById(R.id.bulletin_text);
        mBulletinEditLayout = this.findViewById(R.id.edit_layout);
        mBulletinEdit = (EditText) this.findViewById(R.id.bulletin_edit);
        mLeftBulletinNum = (TextView) this.findViewById(R.id.left_words);
        mCompleteText = (TextView) this.findViewById(R.id.complete_edit);

        mBulletinText.setOnLongClickListener(new BulletinLongClickListener(BulletinEditView.this));
        mBulletinEdit.addTextChangedListener(new BulletinTextWatcher(BulletinEditView.this));
        mBulletinEditLayout.setOnClickListener(new BulletinClickListener(BulletinEditView.this));
        mCompleteText.setOnClickListener(new BulletinEditClickListener(BulletinEditView.this));
    }


    /**
     * 收到公告推送
     */
    public void onPushBulletinInfo(MessageSource info) {

        // Host-type pushes are ignored here; only server pushes change the text.
        if (info.type != MessageSource.TYPE_HOST) {
            if (info.type == MessageSource.TYPE_SERVER) {
                String content = "";

                // Empty server content clears the bulletin and hands editing back to the host.
                if (TextUtils.isEmpty(info.content)) {
                    Logger.info(TAG, "clear server push");
                    bulletinPushType = MessageSource.TYPE_HOST;
                } else {
                    bulletinPushType = MessageSource.TYPE_SERVER;
                    content = info.content;
                }

                mBulletinText.setText(content);
                mChangedText = content;
            }
        }
    }

    /**
     * 修改公告成功回调
     */
    public void onSendBulletinSuccess() {
        // Whatever the text view shows becomes the confirmed text.
        mChangedText = mBulletinText.getText().toString();
    }

    /**
     * 修改公告失败回调
     */
    public void onSendBulletinFailure() {
        // Rolls the display back to the last confirmed text.
        mBulletinText.setText(mChangedText);
    }

    final void enterEditMode() {

        if (liveModel.isGuestMuted() && bulletinPushType == MessageSource.TYPE_HOST) {

            // Existing text is copied into the editor with the cursor at the end; an empty
            // bulletin shows the input hint instead.
            if (!TextUtils.isEmpty(mBulletinText.getText().toString())) {
                mBulletinEdit.setText(mBulletinText.getText().toString());
                mBulletinEdit.setSelection(mBulletinEdit.getText().length());

            } else {
                mBulletinEdit.setHint(getContext().getString(R.string.please_input));
            }
            mBulletinText.setVisibility(GONE);
            mBulletinEditLayout.setVisibility(VISIBLE);
            mBulletinEdit.requestFocus();

            // A Handler made with no arguments posts to the current thread's looper, so the
            // keyboard is requested after the visibility and focus changes above take effect.
            Handler handler = new Handler();
            handler.post(new ShowKeyboardRunnable(BulletinEditView.this));

        } else {
            ToastUtil.showToast(getContext(), R.string.cannot_modify_bulletin);
        }
    }

    final void exitEditMode() {
        // Hides the editor, shows the text and closes the keyboard; the edited text is not copied
        // back here.
        mBulletinEditLayout.setVisibility(GONE);
        mBulletinText.setVisibility(VISIBLE);
        KeyboardUtils.hideKeyboard(mBulletinEdit);
    }


}
