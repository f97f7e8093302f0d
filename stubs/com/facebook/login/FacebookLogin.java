/*
 * Stand-in for the Facebook sign-in: there is no Facebook server or app, and the first commit names
 * no Facebook SDK class (its com.facebook code is the image library). The login SDK's Login.snsLogin
 * calls it for the login screen's Facebook button. logIn answers the callback, on the main thread,
 * with a token for a stand-in account derived from the app (package) it was given:
 * "standin-fb-<account id hex>".
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class FacebookLogin {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /** What the sign-in answers. */
    public interface Callback {
        void onSuccess(String accessToken);
    }

    private FacebookLogin() {
    }

    public static void logIn(Activity activity, final Callback callback) {
        long account = (("facebook|" + activity.getPackageName()).hashCode() & 0x7fffffffL) + 100000000000000L;
        final String accessToken = "standin-fb-" + Long.toHexString(account);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(accessToken);
            }
        });
    }
}
