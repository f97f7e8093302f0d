/*
 * Clickable text span that opens the live agreement page in the in-app web view, titled from a
 * string resource, or shows a no-network toast when offline.
 */
package com.yy.ourtimes.activity.live;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.util.ToastUtil;

class LiveAgreementSpan extends ClickableSpan {
        final PrepareLiveActivity activity;

        LiveAgreementSpan(PrepareLiveActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            if (NetworkUtils.isNetworkAvailable()) {
                WebViewActivity.start2(activity, "http://web.livehost.example/1605/m_327001714950.html",
                        activity.getString(R.string.settings_live_agreement));
            } else {
                ToastUtil.showToast(activity, activity.getString(R.string.live_no_network_tips));
            }
        }

        /**
         * Only underlining is set and super is not called, so the span keeps the surrounding text
         * colour instead of taking the default link colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }
