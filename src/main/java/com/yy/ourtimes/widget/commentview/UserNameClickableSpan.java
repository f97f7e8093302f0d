/*
 * Clickable span for a user name in comment text, drawn bold in linkColor without underline; a tap
 * reports the click under statsSource and opens that user's info card through the fragment's
 * activity.
 */
package com.yy.ourtimes.widget.commentview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.ToastUtil;

public class UserNameClickableSpan extends ClickableSpan {

    private Fragment fragment;
    private int linkColor = 0xff2e2e2e;
    private UserInfo userInfo;
    private String displayName;
    private String statsSource;

    public UserNameClickableSpan(Fragment activity, int linkColor, UserInfo userInfo, String displayName, String statsSource) {
        this.fragment = activity;
        this.linkColor = linkColor;
        this.userInfo = userInfo;
        this.displayName = displayName;
        this.statsSource = statsSource;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
        ds.setFakeBoldText(true);
        ds.setColor(linkColor);
    }

    @Override
    public void onClick(View widget) {
        openUserCard();
    }

    private void openUserCard() {
        // Without a network connection only a toast is shown; neither the stat report nor the card
        // happens.
        if (!NetworkUtils.isNetworkAvailable()) {
            Context context = fragment.getContext();
            ToastUtil.showToast(context, context.getString(R.string.live_no_network_tips));
            return;
        }

        LiveStatHelper.INSTANCE.reportUserInfoCardClicked(statsSource, "communal_screen");
        // The click is reported even when the uid is 0, but no card opens for it.
        if (userInfo.getUid() != 0) {
            UserInfoCardDialog.openCard(fragment.getActivity(), userInfo, true);
        }
    }
}
