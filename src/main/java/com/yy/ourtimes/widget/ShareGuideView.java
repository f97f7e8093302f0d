/*
 * Shows three share tips filled from a ShareInfo2, then schedules a follow-up. setShareInfo
 * formats three hot values into string resources and makes the view visible. It then posts a
 * HideShareGuideRunnable, built with this view, to run 5000 ms later.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.ShareInfo2;

public class ShareGuideView extends RelativeLayout {
    /**
     * Delay in milliseconds before the posted runnable runs.
     */
    private static final int LAST_TIME = 5000;
    private Context mContext;

    private TextView tvShareTip1, tvShareTip2, tvShareTip3;

    public ShareGuideView(Context context) {
        super(context);
        initView(context);
    }

    public ShareGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.view_share_guide, this);
        mContext = context;
        tvShareTip1 = (TextView) findViewById(R.id.tv_share_guide_1);
        tvShareTip2 = (TextView) findViewById(R.id.tv_share_guide_2);
        tvShareTip3 = (TextView) findViewById(R.id.tv_share_guide_3);
    }

    public void setShareInfo(ShareInfo2 shareInfo) {
        // Each value fills the placeholder of its own string resource, so the three tips update
        // together on each call.
        tvShareTip1.setText(mContext.getString(R.string.share_tip_1, shareInfo.getFreeHotValue()));
        tvShareTip2.setText(mContext.getString(R.string.share_tip_2, shareInfo.getSinglePlatformHotValue()));
        tvShareTip3.setText(mContext.getString(R.string.share_tip_3, shareInfo.getSpecialHotValue()));
        setVisibility(VISIBLE);
        // new Handler() binds to the calling thread's looper, so this call needs a thread with
        // one, such as the main thread. Each call posts another runnable without removing earlier
        // ones.
        new Handler().postDelayed(new HideShareGuideRunnable(this), LAST_TIME);
    }
}
