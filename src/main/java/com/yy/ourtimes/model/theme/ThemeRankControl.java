/*
 * Picks the rank icon to show for a user id as an enum singleton. Its constructor injects the
 * notice model and skin manager. The honor icon from the notice model wins when it needs skinning;
 * otherwise the skin manager's medal rank icon is used. Any exception gives a blank SkinIcon.
 */
package com.yy.ourtimes.model.theme;

import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.entity.SkinIcon;
import com.yy.ourtimes.model.NoticeModel;

/**
 * 排名图标控制
 *
 */
public enum ThemeRankControl {
    INSTANCE;

    @InjectBean
    private NoticeModel themeModel;

    @InjectBean
    private ThemeSkinManager skinManager;

    /**
     * Injection happens in the constructor, so both beans are set the first time INSTANCE is
     * touched.
     */
    ThemeRankControl() {
        DI.inject(this);
    }

    /**
     * 获取对应排名的图标
     */
    public SkinIcon getThemeRankInfo(long uid) {
        SkinIcon icon;
        // Order matters: the honor icon is tried first and the rank skin is only looked up when
        // there is no honor icon or it has needSkin false.
        try {
            icon = themeModel.getHonorIcon(uid);
            if (icon == null || !icon.needSkin) {
                icon = skinManager.getRankSkin(uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A default SkinIcon keeps callers from getting null when either lookup throws.
            icon = new SkinIcon();
        }
        return icon;
    }


}
