/*
 * Maps a fixed realCount of pages, supplied by the listener, onto a long adapter of LOOP_SIZE
 * positions, so the user can swipe many pages in either direction. LoopAdapter and the page-change
 * listener both pass adapter positions through toRealPosition before calling the listener. The
 * listener must be non-null, since every callback is forwarded to it. The adapter is set before
 * the first setCurrentItem, so the jump to the middle has pages to land on.
 */
package com.yy.ourtimes.widget.kenBurnsView;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that loops over a fixed number of pages in both directions. Pages come from the
 * listener, which also hears scrolls and selections with the real (looped) position.
 */
public class LoopViewPager extends ViewPager {

    public interface LoopViewPagerListener {
        View OnInstantiateItem(int realPosition);

        void onPageScroll(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollChanged(int state);
    }

    /**
     * Number of adapter positions. Starting from the middle, scrolling stops after about
     * LOOP_SIZE/2 pages in either direction.
     */
    private static final int LOOP_SIZE = 10000;

    private final int realCount;
    private final LoopViewPagerListener listener;

    public LoopViewPager(Context context, int realCount, LoopViewPagerListener listener) {
        super(context);
        this.realCount = realCount;
        this.listener = listener;
        setAdapter(new LoopAdapter());
        addOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                LoopViewPager.this.listener.onPageScroll(toRealPosition(position), positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                LoopViewPager.this.listener.onPageSelected(toRealPosition(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                LoopViewPager.this.listener.onPageScrollChanged(state);
            }
        });
        // Skipped when there are no pages. Example with realCount 3: 5000 - 5000 % 3 = 4998, and
        // 4998 % 3 = 0.
        if (realCount > 0) {
            // start in the middle, on a page of real position 0
            setCurrentItem(LOOP_SIZE / 2 - (LOOP_SIZE / 2) % realCount, false);
        }
    }

    private int toRealPosition(int position) {
        // Returns 0 when there are no pages, so the modulo never divides by zero.
        return realCount == 0 ? 0 : position % realCount;
    }

    private final class LoopAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // An empty real list gives an empty adapter instead of LOOP_SIZE blank pages.
            return realCount == 0 ? 0 : LOOP_SIZE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A new view is built for each adapter position, even when two positions share a real
            // page.
            View view = listener.OnInstantiateItem(toRealPosition(position));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
