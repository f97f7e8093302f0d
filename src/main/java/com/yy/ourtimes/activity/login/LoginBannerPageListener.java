/*
 * Links the login fragment's looping banner pager to a KenBurnsView by forwarding each selected
 * page position to it. Only page selection is acted on; scroll offsets and scroll-state changes
 * are ignored.
 */
package com.yy.ourtimes.activity.login;

import android.view.View;

import com.yy.ourtimes.widget.kenBurnsView.KenBurnsView;
import com.yy.ourtimes.widget.kenBurnsView.LoopViewPager;

class LoginBannerPageListener implements LoopViewPager.LoopViewPagerListener {
    final LoginMainFragment fragment;
    final KenBurnsView kenBurnsView;

    LoginBannerPageListener(LoginMainFragment fragment, KenBurnsView kenBurnsView) {
        this.fragment = fragment;
        this.kenBurnsView = kenBurnsView;
    }

    @Override
    public View OnInstantiateItem(int realPosition) {
        // Each page is a bare View with no content, built from the fragment's context.
        return new View(fragment.getContext());
    }

    @Override
    public void onPageScroll(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only the settled selection reaches the KenBurnsView; pages still in mid-scroll are not
        // forwarded.
        kenBurnsView.forceSelected(position);
    }

    @Override
    public void onPageScrollChanged(int state) {
    }
}
