/*
 * Shows the Tencent Weibo OAuth authorize page in a WebView under a Close button and turns the
 * page's final redirect into this activity's result. onCreate builds the URL from the intent
 * extras and either loads it behind a progress dialog or, when offline, posts a message to
 * ShowDialogHandler. The web, chrome, button and dialog listeners each receive this activity, and
 * jumpResultParser ends the flow.
 */
package com.tencent.weibo.android.component;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.LinearLayout;
import android.webkit.WebView;

import com.tencent.weibo.android.api.util.Util;

/**
 * Tencent Weibo web authorization (when the Weibo client is missing or too old), started with the
 * extras APP_KEY and REDIRECT_URI. The page redirects to a URL holding access_token; its
 * parameters become the activity's result (RESULT_OK, one extra each) and the screen closes.
 */
public class Authorize extends Activity {

    /**
     * response_type=token makes the server put the token straight into the redirect, which is why
     * jumpResultParser looks after '#' first.
     */
    private static final String AUTHORIZE_URL =
            "https://open.t.qq.com/cgi-bin/oauth2/authorize?client_id=%s&response_type=token&redirect_uri=%s";

    WebView webView;
    String path;
    Handler handle;
    boolean isShow;
    Dialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the redirect URI is percent-encoded because it sits inside the query as a single
        // value; a missing extra is formatted as the text null.
        path = String.format(AUTHORIZE_URL, getIntent().getStringExtra("APP_KEY"),
                Uri.encode(getIntent().getStringExtra("REDIRECT_URI")));
        handle = new ShowDialogHandler(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new WindowCloseClickListener(this));
        layout.addView(close);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AuthWebViewClient(this));
        webView.setWebChromeClient(new ProgressChromeClient(this));
        // Height 0 with weight 1 lets the web view take all the height left below the button.
        layout.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(layout);
        if (Util.isNetworkAvailable(this)) {
            dialog = ProgressDialog.show(this, null, "Loading…");
            webView.loadUrl(path);
        } else {
            // Offline, nothing is loaded and no progress dialog exists; the handler receives a
            // message with what 100 instead.
            Message msg = Message.obtain();
            msg.what = 100;
            handle.sendMessage(msg);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 4) {
            return new AlertDialog.Builder(this).setTitle("Network error")
                    .setMessage("The authorization page could not be loaded.")
                    .setPositiveButton("Retry", new RetryClickListener(this))
                    .setNegativeButton("Exit", new DialogExitClickListener(this)).create();
        }
        // Any other id falls back to Activity's default, which returns null.
        return super.onCreateDialog(id);
    }

    /**
     * Hands the parameters of the redirect URL (after '#' or '?') back as the result and closes.
     */
    void jumpResultParser(String url) {
        isShow = true;
        // Without '#' or '?' start is -1, so the whole URL is split into pairs. Example:
        // cb#access_token=ab%20c&expires_in=60 gives the extras access_token "ab c" and expires_in
        // "60".
        int start = url.indexOf('#') >= 0 ? url.indexOf('#') : url.indexOf('?');
        Intent result = new Intent();
        for (String pair : url.substring(start + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs without '=' or with an empty name are skipped, a repeated name keeps its last
            // value, and only values are decoded.
            if (eq > 0) {
                result.putExtra(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
