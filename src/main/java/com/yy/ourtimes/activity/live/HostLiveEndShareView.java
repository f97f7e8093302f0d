/*
 * A FrameLayout that inflates the host's end-of-live share layout into itself. setLiveInfo fills
 * in the live statistics and the host's username, nickname, cover and portrait, then posts an
 * overlay task that receives the cover image view.
 */
package com.yy.ourtimes.activity.live;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.LiveFullInfo;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.widget.LmjPortrait;

public class HostLiveEndShareView extends FrameLayout {
    public HostLiveEndShareView(Context context) {
        super(context);

        initView(context);
    }

    public HostLiveEndShareView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_host_live_end_share, HostLiveEndShareView.this);
    }

    /**
     * Both fullLiveInfo and hostInfo are dereferenced without checks, so neither may be null; each
     * statistic is shown as plain String.valueOf text with no count formatting.
     */
    public void setLiveInfo(Activity activity, LiveFullInfo fullLiveInfo, UserInfo hostInfo) {
        TextView totalWatched = (TextView) findViewById(R.id.tv_share_total_watched);
        TextView newContribution = (TextView) findViewById(R.id.tv_share_new_contribution);
        TextView newFanCount = (TextView) findViewById(R.id.tv_share_new_fan_count);
        TextView newIncome = (TextView) findViewById(R.id.tv_share_new_income);
        totalWatched.setText(String.valueOf(fullLiveInfo.totalGuestCount));
        newContribution.setText(String.valueOf(fullLiveInfo.newFansContribution));
        newFanCount.setText(String.valueOf(fullLiveInfo.newFanCount));
        newIncome.setText(String.valueOf(fullLiveInfo.newIncome));
        TextView id = (TextView) findViewById(R.id.tv_share_username);
        // The username is substituted into the id_colon string resource.
        id.setText(String.format(getResources().getString(R.string.id_colon), hostInfo.getUsername()));
        ImageView cover = (ImageView) findViewById(R.id.iv_share_cover);
        ImageLoader.loadCoverImage(activity, hostInfo.getHeaderUrl(), cover);
        LmjPortrait portrait = (LmjPortrait) findViewById(R.id.iv_share_portrait);
        // The two branches differ only in the verified flag passed to the portrait.
        if (hostInfo.isVerified()) {
            portrait.setImageResources(activity, hostInfo.getUid(), hostInfo.getHeaderUrl(), true, hostInfo.getRole());
        } else {
            portrait.setImageResources(activity, hostInfo.getUid(), hostInfo.getHeaderUrl(), false, hostInfo.getRole());
        }
        TextView nickName = (TextView) findViewById(R.id.tv_share_nickname);
        nickName.setText(hostInfo.getNick());
        // post queues the overlay task to run later on the UI thread, after this method has
        // returned and the fields above are filled.
        post(new HostLiveEndShareOverlayRunnable(this, cover));
    }
}
