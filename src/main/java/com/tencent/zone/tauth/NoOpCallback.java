/*
 * Implements Callback with empty bodies, so a request given this callback leaves the auth view,
 * its dialog and its lifecycle untouched whatever the outcome.
 */
package com.tencent.zone.tauth;

import com.tencent.zone.tauth.http.Callback;

class NoOpCallback implements Callback {
    final TAuthView authView;

    NoOpCallback(TAuthView authView) {
        this.authView = authView;
    }

    @Override // com.tencent.zone.tauth.http.Callback
    public void onCancel(int index) {
    }

    @Override // com.tencent.zone.tauth.http.Callback
    public void onSuccess(Object obj) {
    }

    @Override // com.tencent.zone.tauth.http.Callback
    public void onFail(int error_code, String detail) {
    }
}
