/*
 * Holds a message and a progress text that may be set before or after the dialog builds its views.
 * The setters store the value and write it into the view only once it exists. onCreate writes the
 * stored values into the views it has just found.
 */
package com.yy.ourtimes.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.yy.ourtimes.R;

/**
 * Progress dialog of the app update download: a message and the percentage done.
 */
public class DownLoadProgressDialog extends Dialog {

    private TextView msgView;
    private TextView progressView;
    /**
     * These keep values set before onCreate, while the text views are still null.
     */
    private String msg;
    private String progress;

    public DownLoadProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_download_progress);
        msgView = (TextView) findViewById(R.id.tv_download_msg);
        progressView = (TextView) findViewById(R.id.tv_download_progress);
        // Values set before the views existed are applied here.
        msgView.setText(msg);
        progressView.setText(progress);
    }

    /**
     * One flag controls both the back key and a touch outside the dialog.
     */
    public void setIsCanceled(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public void setMsg(String msg) {
        this.msg = msg;
        // Before onCreate the view is null, so the text is only stored until onCreate applies it.
        if (msgView != null) {
            msgView.setText(msg);
        }
    }

    public void updateProgress(String progress) {
        this.progress = progress;
        if (progressView != null) {
            progressView.setText(progress);
        }
    }

    /**
     * Dismisses only while the dialog is shown, so repeated calls do nothing.
     */
    public void dialogDismiss() {
        if (isShowing()) {
            dismiss();
        }
    }
}
