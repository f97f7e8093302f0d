/*
 * A compact selector for high or low video quality that normally shows only the chosen option. A
 * tap while collapsed starts a height animation, and ExpandListener reveals both options at its
 * start. A tap while expanded records the choice, notifies VideoQualityListener and starts the
 * collapse animation; CollapseListener then calls updateButtonVisibility to hide the other option.
 * selectedId and hasQualityExpand are the shared state: the first decides which child stays
 * visible, the second decides whether a tap expands or selects. The initAs methods set the choice
 * without notifying the listener.
 */
package com.yy.ourtimes.activity.live.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.widget.heightanim.HeightAnimation;

public class VideoQualityLayout extends RelativeLayout implements View.OnClickListener {

    private static final String TAG = "VideoQuality";

    /**
     * Package-private so ExpandListener can make it visible when expansion begins.
     */
    View highQualityView;

    View lowQualityView;

    private Animation expandAnimation;
    private Animation collapseAnimation;

    private VideoQualityListener mVideoQualityListener;

    /**
     * Set in expand() and cleared in collapse() when the animation starts, not when it finishes,
     * so a tap during either animation is judged by the target state.
     */
    private boolean hasQualityExpand = false;
    /**
     * Id of the option left visible. It starts as high quality, and the code here only ever
     * assigns one of the two option view ids.
     */
    private int selectedId = R.id.tv_high_video_quality;


    public VideoQualityLayout(Context context) {
        super(context);
        setupViews(context);
    }

    public VideoQualityLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupViews(context);
    }

    private void setupViews(Context context) {
        inflate(context, R.layout.layout_video_quality, this);

        highQualityView = findViewById(R.id.tv_high_video_quality);
        lowQualityView = findViewById(R.id.tv_low_video_quality);

        highQualityView.setOnClickListener(this);
        lowQualityView.setOnClickListener(this);

        // Worked example with baseSize 40 and gap 10: button is 50, expandH is 40 + 50 = 90 and
        // collapseH is 90 - 40 = 50. Expansion pairs 50 with 40 and collapse pairs -50 with 90, so
        // 40 + 50 and 90 - 50 land on each other's height.
        int baseSize = getResources().getDimensionPixelSize(R.dimen.live_toolbar_toggle_icon_size);
        int gap = getResources().getDimensionPixelSize(R.dimen.live_quality_button_gap);
        int button = baseSize + gap;

        int expandH = baseSize + button * 1;
        int collapseH = expandH - baseSize;
        AccelerateDecelerateInterpolator defaultInterpolator = new AccelerateDecelerateInterpolator();

        //expand
        expandAnimation = new HeightAnimation(this, collapseH, baseSize);
        expandAnimation.setDuration(200);
        expandAnimation.setInterpolator(defaultInterpolator);
        // Both options appear at the start of expansion, while the collapse listener below hides
        // the unselected one only at the end, so the options stay on screen while the height
        // animates.
        expandAnimation.setAnimationListener(new ExpandListener(this));

        //collapse
        collapseAnimation = new HeightAnimation(this, -collapseH, expandH);
        collapseAnimation.setDuration(200);
        collapseAnimation.setInterpolator(defaultInterpolator);
        collapseAnimation.setAnimationListener(new CollapseListener(this));
    }

    public void setVideoQualityListener(VideoQualityListener videoQualityListener) {
        mVideoQualityListener = videoQualityListener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_high_video_quality:
            case R.id.tv_low_video_quality:
                // While collapsed, a tap only opens the list and changes nothing; the choice is
                // made by a tap once expanded.
                if (!isExpanded()) {
                    expand();
                } else {
                    // setVideoQuality runs first, so by the time the listener hears of the choice,
                    // selectedId is updated and the collapse has started.
                    setVideoQuality(v.getId());
                    setUserChooseQuality(v.getId());
                }
        }
    }

    private void setUserChooseQuality(int id) {
        if (mVideoQualityListener != null) {
            // The argument is true only when the low-quality view was tapped. This fires on every
            // selecting tap, even when the choice did not change.
            mVideoQualityListener.onVideoQualitySelectedLow(id == R.id.tv_low_video_quality);
        }
    }

    final void updateButtonVisibility() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            View view = getChildAt(i);

            // addRule with 0 clears ALIGN_PARENT_BOTTOM and a non-zero value sets it, so the
            // selected option sits at the bottom edge and the others drop out of layout through
            // GONE.
            if (view.getId() != selectedId) {
                ((LayoutParams) view.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM, 0);
                view.setVisibility(GONE);
            } else {
                ((LayoutParams) view.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM, 1);
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Sets the choice without any listener callback and without changing hasQualityExpand, then
     * hides the other option at once.
     */
    public void initAsHighVideoQuality() {
        Logger.info(TAG, "init video quality: %b, old: %b", true, isHighQuality(selectedId));

        selectedId = R.id.tv_high_video_quality;
        updateButtonVisibility();
    }

    public void initAsLowVideoQuality() {
        Logger.info(TAG, "init video quality: %b, old: %b", false, isHighQuality(selectedId));

        selectedId = R.id.tv_low_video_quality;
        updateButtonVisibility();
    }

    public boolean isLowVideoQualitySelected() {
        return selectedId == R.id.tv_low_video_quality;
    }

    public boolean isExpanded() {
        return hasQualityExpand;
    }

    public void collapse() {
        hasQualityExpand = false;
        // The unselected option is hidden by CollapseListener once this animation ends, not here.
        startAnimation(collapseAnimation);

        if (mVideoQualityListener != null) {
            mVideoQualityListener.onVideoQualityCollapse();
        }
    }

    public void expand() {
        hasQualityExpand = true;
        startAnimation(expandAnimation);

        if (mVideoQualityListener != null) {
            mVideoQualityListener.onVideoQualityExpand();
        }
    }

    private void setVideoQuality(int id) {
        Logger.info(TAG, "set video quality: %b, old: %b", isHighQuality(id), isHighQuality(selectedId));

        // onVideoQualityChanged fires only on a real change: choosing high while high is selected
        // skips it but still collapses.
        if (selectedId != id) {
            selectedId = id;

            if (mVideoQualityListener != null) {
                mVideoQualityListener.onVideoQualityChanged();
            }
        }

        // When expanded, the visibility change waits for the collapse animation to end; when
        // already collapsed, as from selectLowVideoQuality, it is applied immediately.
        if (hasQualityExpand) {
            collapse();
        } else {
            updateButtonVisibility();
        }
    }

    private boolean isHighQuality(int id) {
        return id == R.id.tv_high_video_quality;
    }

    /**
     * Switches to low quality from code. It fires onVideoQualityChanged if the choice changes, but
     * never onVideoQualitySelectedLow, which only taps trigger.
     */
    public void selectLowVideoQuality() {
        setVideoQuality(R.id.tv_low_video_quality);
    }

    public static interface VideoQualityListener {

        public void onVideoQualitySelectedLow(boolean isFromClick);

        public void onVideoQualityExpand();

        public void onVideoQualityCollapse();

        public void onVideoQualityChanged();
    }
}
