/*
 * Shows up to five banner images in an auto-swiping pager that loops without end, plus a dot
 * indicator. setBanners builds one ImageView per banner, attaches click listeners, installs an
 * adapter whose page count is Integer.MAX_VALUE for two or more images, and jumps to
 * DEFAULT_CURRENT_INDEX so the user can swipe in both directions. Pager positions are folded back
 * to image indexes by toImageIndex and to banner indexes by toPageIndex, both counted from that
 * start position.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.ourtimes.R;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.entity.banner.Banner;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.widget.viewpager.AutoSwipeViewPager;
import com.yy.ourtimes.widget.viewpager.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class BannerCarouselView extends RelativeLayout {

    private final static String TAG = "BannerCarouselView";

    /**
     * Start position used when there are two or more images; both index mappers count from it, so
     * it maps to image 0 and banner 0.
     */
    private static int DEFAULT_CURRENT_INDEX = 3991680;

    Context mContext;

    AutoSwipeViewPager vpBanner;

    FlowIndicator flowIndicator;

    private List<ImageView> images;

    private int dataCount = 1;

    private List<Banner> banners = new ArrayList<>();

    /**
     * Height as a fraction of screen width: a 1080 px screen gives (int)(1080 * 0.28502417) = 307,
     * plus one, so 308 px.
     */
    private float scale = 0.28502417f;

    public BannerCarouselView(Context context) {
        super(context);
        init(context);
    }

    public BannerCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        inflate(context, R.layout.item_feed_banner, this);
        vpBanner = (AutoSwipeViewPager) findViewById(R.id.vp_feed_banner);

        vpBanner.getLayoutParams().height = (int) (DisplayUtil.getScreenSize(getContext()).x * scale) + 1; //加一像素补差距
        flowIndicator = (FlowIndicator) findViewById(R.id.indicator_feed_banner);

        vpBanner.addOnPageChangeListener(new BannerPageListener(this));
    }

    /**
     * Lists of more than five are cut to their first five. A list of equal size that is fully
     * contained in the current one leaves the carousel untouched, so an empty list on the first
     * call builds nothing.
     */
    public void setBanners(List<Banner> banners, boolean alt) {
        int maxSize = 5;
        if (banners.size() > maxSize) {
            banners = banners.subList(0, maxSize);
        }

        if (this.banners.size() == banners.size() && this.banners.containsAll(banners)) {
            //no need update
            return;
        }
        this.banners = banners;

        images = new ArrayList<>();
        for (int i = 0; i < banners.size(); i++) {
            Banner b = banners.get(i);
            ImageView im = createImageView();
            ImageLoader.displayImage(b.getPicUrl(), im);
            images.add(im);
        }

        dataCount = images.size();

        // With exactly two banners, the pages on either side of the current one map to the same
        // image, and an ImageView can sit in only one page, so a second set of views is built.
        if (dataCount == 2) {
            for (int i = 0; i < banners.size(); i++) {
                Banner b = banners.get(i);
                ImageView im = createImageView();
                ImageLoader.displayImage(b.getPicUrl(), im);
                images.add(im);
            }
        }

        for (int i = 0; i < images.size(); i++) {
            // Copies report the real banner index: with two banners, view 3 gets banner 1.
            Banner b = banners.get(i % banners.size());
            images.get(i).setOnClickListener(new BannerClickListener(this, b, alt, i % banners.size()));
        }

        PagerAdapter pagerAdapter = new BannerPagerAdapter(images);
        vpBanner.setAdapter(pagerAdapter);

        // Dots count real banners, not the doubled views.
        flowIndicator.setMaxNum(dataCount);

        vpBanner.setCurrentItem(images.size() > 1 ? DEFAULT_CURRENT_INDEX : 0);

        startPlay();
    }

    public void startPlay() {
        if (vpBanner != null)
            vpBanner.startPlay();
    }

    public void stopPlay() {
        if (vpBanner != null)
            vpBanner.stopPlay();
    }

    public void reset() {
        stopPlay();
        vpBanner.setCurrentItem(images.size() > 1 ? DEFAULT_CURRENT_INDEX : 0);
        startPlay();
    }

    /**
     * With three banners, start + 4 gives 1, start - 1 gives (3 - 1) % 3 = 2, and start - 3 gives
     * (3 - 0) % 3 = 0 through the outer modulo.
     */
    int toPageIndex(int position) {
        return (position >= DEFAULT_CURRENT_INDEX) ?
                (position - DEFAULT_CURRENT_INDEX) % dataCount :
                (dataCount - (DEFAULT_CURRENT_INDEX - position) % dataCount) % dataCount;
    }

    /**
     * Below the start this can return images.size() itself: four images at start - 4 give 4, which
     * instantiateItem folds to 0 with a further modulo.
     */
    private int toImageIndex(int position) {
        return position >= DEFAULT_CURRENT_INDEX ?
                (position - DEFAULT_CURRENT_INDEX) % images.size() :
                images.size() - (DEFAULT_CURRENT_INDEX - position) % images.size();
    }

    private ImageView createImageView() {
        ImageView i = new ImageView(mContext);
        ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                              ViewGroup.LayoutParams.MATCH_PARENT);
        i.setLayoutParams(p);
        i.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return i;
    }

    private class BannerPagerAdapter extends PagerAdapter {

        private List<ImageView> images;

        public BannerPagerAdapter(List<ImageView> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size() >= 2 ? Integer.MAX_VALUE : images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = images.get(toImageIndex(position) % images.size());

            // Each ImageView serves many positions, so it is detached from its current parent
            // before being added again.
            if (view.getParent() != null)
                container.removeView(view);

            container.addView(view);
            return view;
        }
    }

}
