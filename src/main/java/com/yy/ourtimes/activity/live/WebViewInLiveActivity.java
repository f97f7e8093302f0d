/*
 * A web page screen used during a live. Its static helpers pack the page URL and title, plus
 * optional full-screen or share extras, into the starting intent, and it finishes itself when
 * either LiveEnd callback arrives.
 */
package com.yy.ourtimes.activity.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.model.callback.LiveCallbacks;

public class WebViewInLiveActivity extends WebViewActivity implements LiveCallbacks.LiveEnd {
    private static final String LOG_TAG = "WebViewInLiveActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static void launchWithFullScreen(Context context, final String url, final String title, boolean fullScreen) {
        // The full-screen choice travels under the EXTRA_FULL_SCREEN key, next to url and title.
        context.startActivity(new Intent(context, WebViewInLiveActivity.class)
                .putExtra("url", url)
                .putExtra("title", title)
                .putExtra("EXTRA_FULL_SCREEN", fullScreen));
    }

    public static void launch(Context context, final String url, final String title) {
        context.startActivity(new Intent(context, WebViewInLiveActivity.class).putExtra("url", url).putExtra("title", title));
    }
    public static void launchWithShare(Context context, final String url, final String title, String shareInfo, String shareLink, String shareTitle, String shareContent ) {
        // Sets shareFlag to true and adds the four share strings under their own keys.
        context.startActivity(new Intent(context, WebViewInLiveActivity.class).putExtra("url", url).putExtra("title", title)
                .putExtra("shareLink", shareLink).putExtra("shareFlag", true)
                .putExtra("shareInfo", shareInfo)
                .putExtra("shareTitle", shareTitle).putExtra("shareContent", shareContent));
    }

    public static void launchInNewTask(Context context, final String url, final String title) {
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // the application context.
        context.startActivity(new Intent(context, WebViewInLiveActivity.class).putExtra("url", url).putExtra("title", title).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onLiveEnd(String s) {
        Logger.info(LOG_TAG, " onLiveEnd to finish ");
        // A normal end of the live closes this page.
        finish();
    }

    @Override
    public void onForceEndLive(boolean isUserKilledProcess) {
        Logger.info(LOG_TAG, " onForceEndLive to finish ");
        // A forced end also closes the page, whatever isUserKilledProcess says.
        finish();
    }
}
