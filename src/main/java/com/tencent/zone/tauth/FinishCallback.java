/*
 * Closes the auth view when a request ends. Cancel, success and failure all take the same steps:
 * dismiss the view's loading dialog if it is showing, then finish the activity, whatever code,
 * result or response comes in.
 */
package com.tencent.zone.tauth;

import com.tencent.zone.tauth.http.Callback;

class FinishCallback implements Callback {
    final TAuthView authView;

    FinishCallback(TAuthView authView) {
        this.authView = authView;
    }

    @Override // com.tencent.zone.tauth.http.Callback
    public void onCancel(int code) {
        if (this.authView.dialog != null && this.authView.dialog.isShowing()) {
            this.authView.dialog.dismiss();
        }
        this.authView.finish();
    }

    @Override // com.tencent.zone.tauth.http.Callback
    public void onSuccess(Object object) {
        if (this.authView.dialog != null && this.authView.dialog.isShowing()) {
            this.authView.dialog.dismiss();
        }
        this.authView.finish();
    }

    @Override // com.tencent.zone.tauth.http.Callback
    public void onFail(int code, String response) {
        if (this.authView.dialog != null && this.authView.dialog.isShowing()) {
            this.authView.dialog.dismiss();
        }
        this.authView.finish();
    }
}
