/*
 * Drives the loading ProgressDialog of a TAuthView from messages posted to this Handler, so the
 * dialog is made, shown and dismissed on the handler's thread. The handler and the view share the
 * view's dialog field, which is created lazily on a show request and cleared after a dismiss.
 */
package com.tencent.zone.tauth;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import com.yy.android.sharesdk.log.SdkLogger;

/**
 * Shows the loading dialog of the auth view, or dismisses it when the message what is 0.
 */
class DialogHandler extends Handler {
    final TAuthView authView;

    DialogHandler(TAuthView authView) {
        this.authView = authView;
    }

    @Override // android.os.Handler
    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                if (this.authView.dialog != null && this.authView.dialog.isShowing()) {
                    this.authView.dialog.dismiss();
                    // Clearing the field makes the next show request build a fresh dialog.
                    this.authView.dialog = null;
                    return;
                }
                return;
            // Any what other than 0 counts as a show request.
            default:
                if (this.authView.dialog == null) {
                    this.authView.dialog = new ProgressDialog(this.authView);
                    this.authView.dialog.setMessage("加载中...");
                }
                // Not showing on a finishing activity, and only logging an exception from show,
                // keeps a late message from crashing.
                if (!this.authView.isFinishing() && !this.authView.dialog.isShowing()) {
                    try {
                        this.authView.dialog.show();
                        return;
                    } catch (Exception e) {
                        SdkLogger.log("TAuthView", "tauthdemo activity is finished.");
                        return;
                    }
                }
                return;
        }
    }
}
