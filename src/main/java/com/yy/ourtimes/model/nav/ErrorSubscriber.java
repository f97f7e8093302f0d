/*
 * Handles a failed user-live lookup for NavToLiveOfUserCmd by showing one generic unknown-error
 * toast on the stored context, whatever the throwable is.
 */
package com.yy.ourtimes.model.nav;

import android.content.Context;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.ToastUtil;

import rx.functions.Action1;

class ErrorSubscriber implements Action1<Throwable> {
    final NavToLiveOfUserCmd cmd;
    final Context context;

    ErrorSubscriber(NavToLiveOfUserCmd navigatorCmd, Context context) {
        cmd = navigatorCmd;
        this.context = context;
    }

    @Override
    public void call(Throwable throwable) {
        onError(throwable);
    }

    public void onError(Throwable e) {
        // The throwable is not inspected, so network, parse and server errors all produce the same
        // message.
        ToastUtil.showToast(context, context.getString(R.string.http_error_unknown));
    }
}
