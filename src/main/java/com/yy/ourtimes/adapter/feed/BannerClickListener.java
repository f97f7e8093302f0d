/*
 * Opens a tapped banner's link in the in-app web view, with the signed-in uid added as a query
 * parameter, and reports the click to feed statistics. The banner's sharing icon, link, title and
 * text are passed on only when its share-outside flag is set.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.statistics.FeedStatHelper;
import com.yy.ourtimes.util.TextHelper;

class BannerClickListener implements View.OnClickListener {

    final Banner banner;
    final FeedMainRecycAdapter.BannerViewHolder owner;

    BannerClickListener(FeedMainRecycAdapter.BannerViewHolder owner, Banner banner) {
        this.owner = owner;
        this.banner = banner;
    }

    @Override
    public void onClick(View view) {
        // A null banner or an empty link does nothing. A null title further down also does
        // nothing, even when a link is present.
        if (banner != null && !TextHelper.isEmpty(banner.getLinkUrl())) {
            // The uid is added with '?', or with '&' when the link already carries a query string.
            String linkUrl = TextHelper.appendQuery(banner.getLinkUrl(), "uid=" + LoginSessionManager.getInstance().getUid());
            if (banner.getTitle() != null) {
                if (banner.isShareOutsideFlag()) { //true要分享
                    WebViewActivity.startWithShare(owner.adapter.context2, linkUrl, banner.getTitle(), banner.getShareIcon(), banner.getShareLink(), banner.getShareTitle(), banner.getShareText());
                } else {
                    WebViewActivity.start2(owner.adapter.context2, linkUrl, banner.getTitle());
                }
                // Runs only after a page was opened, with 0 as the first argument.
                FeedStatHelper.reportBanner(0, banner.getTitle());
            }
        }
    }

}
