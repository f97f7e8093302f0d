/*
 * Handles a tap on one banner in the carousel by choosing the destination from the banner's type:
 * a web link opens either a user's live room or a web page, a live link opens the live room of the
 * banner's uid, and a topic link opens the topic feed. Only the ordinary web-page path reports a
 * statistic, and useAltStat picks which helper receives it. Navigation uses the carousel view's
 * mContext, which is cast to Context for the live-room command.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.model.nav.NavToLiveOfUserCmd;
import com.yy.ourtimes.statistics.DiscoverStatHelper;
import com.yy.ourtimes.statistics.FeedStatHelper;
import com.yy.ourtimes.util.TextHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @see DiscoverStatHelper#reportBanner(int, String)
 * @see FeedStatHelper#reportBanner(int, String)
 */
class BannerClickListener implements View.OnClickListener {
    final Banner banner;
    final BannerCarouselView bannerView;
    /**
     * When true the click is reported through FeedStatHelper, otherwise through
     * DiscoverStatHelper; both receive position and the banner title.
     */
    final boolean useAltStat;
    /**
     * Index of this banner in the carousel, passed unchanged as the first argument of the
     * statistics report.
     */
    final int position;

    BannerClickListener(BannerCarouselView view, Banner banner, boolean useAltStat, int position) {
        this.bannerView = view;
        this.banner = banner;
        this.useAltStat = useAltStat;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A listener built with a null banner ignores every click.
        if (banner == null) {
            return;
        }

        switch (banner.getType()) {
            case WebLink:
                // An empty link leaves the switch with no navigation and no statistics report.
                if (TextHelper.isEmpty(banner.getLinkUrl())) {
                    break;
                }

                // Links carrying "targetUid=" go straight to a live room and skip both the uid
                // append and the statistics report below.
                if (banner.getLinkUrl().contains("targetUid=")) {
                    // the run of four or more digits right after "targetUid=" is taken as the target uid
                    final Pattern pattern = Pattern.compile("targetUid=(\\d\\d\\d\\d+)");
                    final Matcher matcher = pattern.matcher(banner.getLinkUrl());
                    // Stays 0 when "targetUid=" is not followed by four or more digits; e.g.
                    // "targetUid=12345" gives 12345.
                    long uid = 0;
                    if (matcher.find()){
                        // A digit run too long for a long makes Long.valueOf throw
                        // NumberFormatException.
                        uid = Long.valueOf(matcher.group(1));
                    }
                    Logger.info("BannerCarouselView", String.format("banner jump to live uid = %d", uid));
                    // Unlike the LiveLink case, this command also receives the banner title and
                    // the full link.
                    new NavToLiveOfUserCmd(uid, banner.getTitle(), banner.getLinkUrl()).start((Context) bannerView.mContext);
                    break;
                }
                // The login uid is appended after "?uid=", or "&uid=" when the link already has a query;
                // e.g. link ".../a.html" and uid 42 give ".../a.html?uid=42".
                String url = TextHelper.appendQuery(banner.getLinkUrl(), "uid=" + LoginSessionManager.getInstance().getUid());

                // A null title skips opening the page, but the statistics report below still runs.
                if (banner.getTitle() != null) {
                    if (banner.isShareOutsideFlag()) { // 展示外层分享入口
                        WebViewActivity.startWithShare(bannerView.mContext, url, banner.getTitle(), banner.getShareIcon(), banner.getShareLink(), banner.getShareTitle(), banner.getShareText());
                    } else {
                        WebViewActivity.start2(bannerView.mContext, url, banner.getTitle());
                    }
                }

                final String bannerTitle = banner.getTitle();
                // This report runs whether or not a page was opened above.
                if (this.useAltStat) {
                    FeedStatHelper.reportBanner(this.position, bannerTitle);
                } else {
                    DiscoverStatHelper.reportBanner(this.position, bannerTitle);
                }
                break;

            case LiveLink:
                // A uid of 0 is treated as no target, so the click does nothing.
                if (banner.getUid() != 0) {
                    new NavToLiveOfUserCmd(banner.getUid()).start((Context) bannerView.mContext);
                }
                break;

            case topicLsLink:
                // A null or empty topic only logs an error and opens nothing.
                if (!TextUtils.isEmpty(banner.getTopic())) {
                    Logger.info("BannerCarouselView", "Banner jump: jump to topic " + banner.getTopic());
                    FeedTopicActivity.start(bannerView.getContext(), banner.getTopic());
                }
                else {
                    Logger.error("BannerCarouselView", "Banner jump: topic is null");
                }
                break;

            default:
                break;
        }
    }
}
