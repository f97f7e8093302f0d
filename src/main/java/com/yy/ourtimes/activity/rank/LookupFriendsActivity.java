/*
 * Screen for finding friends, with phone-contact and Weibo friend lists in two swipeable tabs.
 * onCreate builds the toolbar, the tabs and the hint overlay, then asks UserModel for the
 * friends-privacy setting. HiddenStatusSubscriber then writes hiddenStatus and installs the
 * toolbar's right icon with a VisibilityToggleListener. Tapping that icon flips hiddenStatus,
 * shows the hint overlay and sends the new value through setFriendsHidden. toolbar, hintView and
 * hiddenStatus are package-private so these helper classes can read and change them.
 */
package com.yy.ourtimes.activity.rank;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.adapter.TitleFragmentPagerAdapter;
import com.yy.ourtimes.entity.UserSource;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.response.ProfileStatus;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.widget.SwipeControllableViewPager;
import com.yy.ourtimes.widget.Toolbar.ToolbarEx;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 查找朋友
 */
public class LookupFriendsActivity extends BaseActivity {
    public static final String TAG = "LookupFriendsActivity";
    @InjectBean
    private UserModel userModel;
    ToolbarEx toolbar;
    View hintView;
    private PagerSlidingTabStrip tabStrip;
    private SwipeControllableViewPager viewPager;
    /**
     * Written by HiddenStatusSubscriber and flipped by VisibilityToggleListener. 1 means hidden,
     * and any other value is shown as visible.
     */
    int hiddenStatus;

    public static void start(Context context) {
        Intent intent = new Intent(context, LookupFriendsActivity.class);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_lookup_friends);

        setupHint();

        // 获取隐藏状态
        userModel.getFriendSetting().observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ProfileStatus.FriendsPrivacy>bindToLifecycle())
                .subscribe(new HiddenStatusSubscriber(this, TAG));
    }

    /**
     * Builds the toolbar and tabs first, then wires the hint overlay so that a tap on it only
     * hides it.
     */
    private void setupHint() {
        // 初始化ToolBar
        setupToolbar();

        // 设置viewPage
        setupTabs();

        hintView = findView(R.id.rl_mark);
        hintView.setOnClickListener(new HintDismissListener(this));
    }

    private void setupTabs() {
        tabStrip = (PagerSlidingTabStrip) findView(R.id.pst_tabs);
        viewPager = (SwipeControllableViewPager) findView(R.id.viewpager);

        // Sizes are given in dp or sp and converted to pixels using the display metrics. For
        // example, an indicator of 2dp at density 3.0 becomes 6px, and the int cast drops any
        // fraction.
        final DisplayMetrics dm = getResources().getDisplayMetrics();
        tabStrip.setShouldExpand(true);
        tabStrip.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, dm));
        tabStrip.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        tabStrip.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, dm));
        tabStrip.setTabBackground(0);

        final TitleFragmentPagerAdapter tfpa = new TitleFragmentPagerAdapter(getSupportFragmentManager());

        final List<TitleFragmentPagerAdapter.TabItem> tabItems = new ArrayList<TitleFragmentPagerAdapter.TabItem>();
        // Tab order matters. Index 0 is the phone tab and index 1 is the Weibo tab, and the
        // default selection below relies on these positions.
        final TitleFragmentPagerAdapter.TabItem pItem =
                new TitleFragmentPagerAdapter.TabItem(LookUpFriendsFragment.newInstance(UserSource.PHONE),
                        getString(R.string.lookup_title_phone));
        final TitleFragmentPagerAdapter.TabItem wItem =
                new TitleFragmentPagerAdapter.TabItem(LookUpFriendsFragment.newInstance(UserSource.WEIBO),
                        getString(R.string.lookup_title_weibo));
        tabItems.add(pItem);
        tabItems.add(wItem);
        tfpa.setTabItems(tabItems);
        viewPager.setAdapter(tfpa);
        // With only two pages, a limit of 2 keeps both fragments' views alive while the user
        // switches between them.
        viewPager.setOffscreenPageLimit(2);
        tabStrip.setViewPager(viewPager);

        // 微博用户默认显示微博界面
        if (PrefsWrapper.UserPrefs.getUserSource(LookupFriendsActivity.this) == UserSource.WEIBO.getValue()){
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }
    }

    /**
     * setSupportActionBar must run before getSupportActionBar so the title and the up-arrow
     * setting apply to this toolbar.
     */
    private void setupToolbar() {
        toolbar = (ToolbarEx) findView(R.id.tb_lookup_friends);
        setSupportActionBar(toolbar);
        final ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle(R.string.lookup_title);
        }
    }


    /**
     * Sets the icon and the toggle listener together, so the toggle exists only once the current
     * setting is known.
     */
    void updateRightImage(int rightDrawable) {
        toolbar.setRightImageTab(rightDrawable, new VisibilityToggleListener(this));
    }


    /**
     * Sends the given flag (1 hidden, otherwise visible). The caller has already switched the UI,
     * and SetHiddenFriendSubscriber only logs the result.
     */
    final void setFriendsHidden(int hiddenStatus) {
        userModel.setHiddenFriend(hiddenStatus).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<ProfileStatus.StatusResult>bindToLifecycle())
                .subscribe(new SetHiddenFriendSubscriber(this, TAG));
    }

}
