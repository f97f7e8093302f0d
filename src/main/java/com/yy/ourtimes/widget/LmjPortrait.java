/*
 * Draws a user avatar as a large circular portrait with two small overlay badges: one for
 * certification or custom badges, one for theme ranking. Sizes and default images come from XML
 * attributes read in initAttributes. The setImageResources methods load the portrait through
 * ImageLoader and choose a badge by precedence: marketing type 1 shows the talent-scout badge,
 * otherwise a theme-rank icon from ThemeRankControl hides the small badge, otherwise the small
 * badge shows only for certified users. setThemeBadge and setCustomBadge change a badge without
 * reloading the portrait.
 */
package com.yy.ourtimes.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.SkinIcon;
import com.yy.ourtimes.image.ImageLoader;
import com.yy.ourtimes.model.theme.ThemeRankControl;
import com.yy.ourtimes.util.FileUtil;

/**
 * 统一的头像控件
 */
public class LmjPortrait extends RelativeLayout {

    private CircleImageView civBig;
    private ImageView ivSmall;
    private ImageView ivRank;
    /**
     * Small-badge image restored when a certified user is shown; replaced by the XML value in
     * initAttributes.
     */
    private int smallDefaultRes = R.drawable.userinfo_certification;

    public LmjPortrait(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public LmjPortrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public LmjPortrait(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.layout_lmj_portrait, this, true);

        // The layout editor stops here, so the child fields stay null and no attribute sizing
        // happens in preview.
        if (isInEditMode()) {
            return;
        }

        TypedArray ta = null;
        try {
            ta = context.obtainStyledAttributes(attrs, R.styleable.LmjPortrait);
            // Attributes are read by styleable index: 0 big image, 1 small image, 2 big width, 5
            // big height, 3 and 4 small width and height. Missing ones fall back to the
            // portrait_default and portrait_small_default dimensions and the default drawables.
            int width = ta.getDimensionPixelSize(2,
                    context.getResources().getDimensionPixelSize(R.dimen.portrait_default));
            int height = ta.getDimensionPixelSize(5,
                    context.getResources().getDimensionPixelSize(R.dimen.portrait_default));
            int defaultWidth = ta.getDimensionPixelSize(3,
                    context.getResources().getDimensionPixelSize(R.dimen.portrait_small_default));
            int defaultHeight = ta.getDimensionPixelSize(4,
                    context.getResources().getDimensionPixelSize(R.dimen.portrait_small_default));

            int defaultSmall = ta.getResourceId(1,
                    R.drawable.userinfo_certification);
            int defaultBig = ta.getResourceId(0,
                    R.drawable.portrait_default);

            civBig = (CircleImageView) findViewById(R.id.civ_common_headview);
            ViewGroup.LayoutParams layoutParams = civBig.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            civBig.setLayoutParams(layoutParams);
            civBig.setImageResource(defaultBig);

            ivSmall = (ImageView) findViewById(R.id.iv_cer);
            ViewGroup.LayoutParams sl = ivSmall.getLayoutParams();
            sl.width = defaultWidth;
            sl.height = defaultHeight;
            ivSmall.setLayoutParams(sl);
            ivSmall.setImageResource(defaultSmall);
            smallDefaultRes = defaultSmall;


            ivRank = (ImageView) findViewById(R.id.iv_rank);
            // The rank badge takes the small badge's size, so both overlays occupy the same
            // footprint.
            ViewGroup.LayoutParams rl = ivRank.getLayoutParams();
            rl.width = defaultWidth;
            rl.height = defaultHeight;
            ivRank.setLayoutParams(rl);
        } finally {
            // ta stays null if obtainStyledAttributes throws, hence the check before recycle.
            if (ta != null) {
                ta.recycle();
            }
        }
    }

    public void setImageResources(long userId, String portrait, boolean isAuth, int marketingType) {

        ImageLoader.loadPortrait(portrait, civBig);
        // Marketing type 1 returns before the theme-rank lookup, so the talent-scout badge wins
        // over any rank icon.
        if(marketingType == 1) {
            setCustomBadge(R.drawable.badge_talent_scout);
            return;
        }

        //主题排行榜徽章接入 [start]
        SkinIcon skinIcon = ThemeRankControl.INSTANCE.getThemeRankInfo(userId);
        // A downloaded icon is used when its file exists on disk; otherwise the bundled
        // defaultIcon from the same SkinIcon is shown.
        if (skinIcon != null && skinIcon.needSkin) {
            ivRank.setVisibility(VISIBLE);

            if (!FileUtil.isPathExisting(skinIcon.iconFilePath)) {
                ivRank.setImageResource(skinIcon.defaultIcon);
            }else{
                ImageLoader.loadFileImage(skinIcon.iconFilePath, ivRank);
            }
            ivSmall.setVisibility(GONE);
        } else {
            ivRank.setVisibility(GONE);
            // The auth badge restores the default small image, replacing any custom or top-fan
            // badge set earlier.
            if (isAuth) {
                ivSmall.setImageResource(smallDefaultRes);
            }
            ivSmall.setVisibility(isAuth ? VISIBLE : GONE);
        }
        //主题排行榜徽章接入 [end]
    }

    /**
     * Same badge rules as the overload above; with an Activity the portrait loads through
     * loadPortraitInActivity, otherwise through loadPortrait.
     */
    public void setImageResources(Activity activity, long userId, String portrait, boolean isAuth,int marketingType) {
        if (activity != null) {
            ImageLoader.loadPortraitInActivity(activity, portrait, civBig);
        } else {
            ImageLoader.loadPortrait(portrait, civBig);
        }

        if(marketingType == 1) {
            setCustomBadge(R.drawable.badge_talent_scout);
            return;
        }
        //主题排行榜徽章接入 [start]
        SkinIcon skinIcon = ThemeRankControl.INSTANCE.getThemeRankInfo(userId);
        if (skinIcon != null && skinIcon.needSkin) {
            ivRank.setVisibility(VISIBLE);

            if (!FileUtil.isPathExisting(skinIcon.iconFilePath)) {
                ivRank.setImageResource(skinIcon.defaultIcon);
            }else{
                ImageLoader.loadFileImage(skinIcon.iconFilePath, ivRank);
            }
            ivSmall.setVisibility(GONE);
        } else {
            ivRank.setVisibility(GONE);
            if (isAuth) {
                ivSmall.setImageResource(smallDefaultRes);
            }
            ivSmall.setVisibility(isAuth ? VISIBLE : GONE);
        }
        //主题排行榜徽章接入 [end]
    }

    /**
     * Shows the top-fans icon in the small badge and hides the rank badge, with no theme or
     * certification check.
     */
    public void setImageResourcesForTopFans(Activity activity, String portrait) {

        if (activity != null) {
            ImageLoader.loadPortraitInActivity(activity, portrait, civBig);
        } else {
            ImageLoader.loadPortrait(portrait, civBig);
        }
        ivSmall.setVisibility(VISIBLE);
        ivSmall.setImageResource(R.drawable.icon_top_fans);
        ivRank.setVisibility(GONE);

    }

    /**
     * Returns true only when a theme-rank icon is shown, so the caller can tell whether the rank
     * badge took the slot. Unlike setImageResources there is no marketing-type check, and the
     * small badge's drawable is not reset, so it becomes visible with whatever image it last held.
     */
    public boolean setImagesForTopFansInLiveRoom(Activity activity, String portrait, long userId, boolean isAuth,boolean isTopFan) {
        boolean isHaveTheme = false;

        if (activity != null) {
            ImageLoader.loadPortraitInActivity(activity, portrait, civBig);
        } else {
            ImageLoader.loadPortrait(portrait, civBig);
        }

        //主题排行榜徽章接入 [start]
        SkinIcon skinIcon = ThemeRankControl.INSTANCE.getThemeRankInfo(userId);
        if (skinIcon != null && skinIcon.needSkin) {
            ivRank.setVisibility(VISIBLE);

            if (!FileUtil.isPathExisting(skinIcon.iconFilePath)) {
                ivRank.setImageResource(skinIcon.defaultIcon);
            } else {
                ImageLoader.loadFileImage(skinIcon.iconFilePath, ivRank);
            }
            ivSmall.setVisibility(GONE);
            isHaveTheme = true;

        } else {
            ivRank.setVisibility(GONE);
            // Top fans get no small badge here, even when certified.
            ivSmall.setVisibility(isAuth && !isTopFan ? VISIBLE : GONE);
        }

        return isHaveTheme;
    }

    /**
     * 仅仅设置主题排行榜徽章，不改动认证小图标
     */
    public void setThemeBadge(long userId){
        SkinIcon skinIcon = ThemeRankControl.INSTANCE.getThemeRankInfo(userId);
        // The small badge is left as is, so it can show together with the rank icon.
        if (skinIcon != null && skinIcon.needSkin) {
            ivRank.setVisibility(VISIBLE);

            if (!FileUtil.isPathExisting(skinIcon.iconFilePath)) {
                ivRank.setImageResource(skinIcon.defaultIcon);
            }else{
                ImageLoader.loadFileImage(skinIcon.iconFilePath, ivRank);
            }
        } else {
            ivRank.setVisibility(GONE);
        }
    }

    public void setCustomBadge(@DrawableRes int badgeRedId){
         // Hides the rank badge, so the custom badge is the only overlay after this call.
         ivSmall.setImageResource(badgeRedId);
         ivSmall.setVisibility(VISIBLE);
         ivRank.setVisibility(GONE);
    }
}
