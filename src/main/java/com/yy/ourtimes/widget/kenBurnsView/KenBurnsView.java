/*
 * Runs a zooming slide show over a list of drawable resource ids by cross-fading between two
 * stacked ImageViews. loadResourceIDs copies the list and shows the first image. Each later switch
 * goes through forceSelected, which flips activeView, records currentIndex and posts swapRunnable
 * again. With a pager set, the timer only moves the pager, so the image changes only if something
 * then calls forceSelected.
 */
package com.yy.ourtimes.widget.kenBurnsView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Slide show of background images: each image slowly zooms while shown, and after swapMs the
 * next one fades in over fadeInOutMs. With a pager set, the swap turns the pager one page on and
 * the pager's selection (forceSelected) picks the image.
 */
public class KenBurnsView extends FrameLayout {

    private static final float MAX_ZOOM = 1.2f;

    /**
     * The view at activeView is the one in front; the other one is reused as the next incoming
     * image.
     */
    private final ImageView[] imageViews = new ImageView[2];
    private int activeView = 0;
    private List<Integer> resourceIds = new ArrayList<Integer>();
    /**
     * -1 means nothing is shown yet; forceSelected then shows the first image at full alpha with
     * no fade.
     */
    private int currentIndex = -1;
    private long swapMs = 7000;
    private long fadeInOutMs = 1000;
    private LoopViewPager pager;

    private final Runnable swapRunnable = new Runnable() {
        @Override
        public void run() {
            if (pager != null) {
                // With a pager set, this runnable neither changes the image nor posts itself
                // again.
                pager.setCurrentItem(pager.getCurrentItem() + 1, true);
            } else if (!resourceIds.isEmpty()) {
                // Wraps from the last image back to the first: with 3 images, index 2 goes to 0.
                forceSelected((currentIndex + 1) % resourceIds.size());
            }
        }
    };

    public KenBurnsView(Context context) {
        this(context, null);
    }

    public KenBurnsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = new ImageView(context);
            addView(imageViews[i], new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        for (ImageView imageView : imageViews) {
            imageView.setScaleType(scaleType);
        }
    }

    public void setSwapMs(long swapMs) {
        this.swapMs = swapMs;
    }

    public void setFadeInOutMs(long fadeInOutMs) {
        this.fadeInOutMs = fadeInOutMs;
    }

    public void setPager(LoopViewPager pager) {
        this.pager = pager;
    }

    public void loadResourceIDs(List<Integer> resourceIds) {
        this.resourceIds = new ArrayList<Integer>(resourceIds);
        currentIndex = -1;
        if (!this.resourceIds.isEmpty()) {
            forceSelected(0);
        }
    }

    /** Shows the image at position (modulo the image count) and restarts the swap timer. */
    public void forceSelected(int position) {
        if (resourceIds.isEmpty()) {
            return;
        }
        // Positive modulo, so negative positions also land in range: with 3 images, -1 gives ((-1
        // % 3) + 3) % 3 = 2, and 7 gives 1.
        int index = ((position % resourceIds.size()) + resourceIds.size()) % resourceIds.size();
        // Cancels any pending swap, so the timer restarts from this call whether or not the image
        // changes.
        removeCallbacks(swapRunnable);
        if (index != currentIndex) {
            ImageView outgoing = imageViews[activeView];
            // Flips 0 and 1, so the hidden view becomes the incoming one.
            activeView = 1 - activeView;
            ImageView incoming = imageViews[activeView];
            incoming.setImageResource(resourceIds.get(index));
            incoming.bringToFront();
            // Stops any leftover fade or zoom, so the scale and alpha reset below take effect.
            incoming.animate().cancel();
            incoming.setScaleX(1f);
            incoming.setScaleY(1f);
            incoming.setAlpha(currentIndex < 0 ? 1f : 0f);
            incoming.animate().alpha(1f).setDuration(fadeInOutMs).start();
            // The zoom lasts swapMs + fadeInOutMs, so the image is still growing while the next
            // one fades in over it; with the defaults it grows to 1.2x over 8000 ms.
            incoming.animate().scaleX(MAX_ZOOM).scaleY(MAX_ZOOM).setDuration(swapMs + fadeInOutMs).start();
            outgoing.animate().alpha(0f).setDuration(fadeInOutMs).start();
            currentIndex = index;
        }
        // Posted even when index equals currentIndex, so the slide show keeps going after a
        // repeated selection.
        postDelayed(swapRunnable, swapMs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes the pending swap, so it cannot fire after the view leaves the window.
        removeCallbacks(swapRunnable);
        super.onDetachedFromWindow();
    }
}
