/*
 * Guide overlay that inflates its layout into itself and hands clicks on it to a
 * GuideDismissListener built with this view and its context.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.yy.ourtimes.R;

public class FeedSelectGuideView extends LinearLayout {

    public static final String TAG = "FeedSelectGuideView";
    /**
     * Package-private, and in this class it is only stored through setOnGuideViewDismissListener.
     */
    OnGuideViewDismissListener onGuideViewDismissListener;

    public FeedSelectGuideView(Context context) {
        super(context);
        initView(context);
    }

    public FeedSelectGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(final Context context) {
        // With this as the root, inflate returns this view, so the click listener covers the whole
        // overlay.
        View view = inflate(context, R.layout.view_feed_select_guide, this);
        view.setOnClickListener(new GuideDismissListener(this, context));
    }

    public void setOnGuideViewDismissListener(OnGuideViewDismissListener onGuideViewDismissListener) {
        this.onGuideViewDismissListener = onGuideViewDismissListener;
    }

    public interface OnGuideViewDismissListener {
        void onGuideViewDismiss();
    }

}
