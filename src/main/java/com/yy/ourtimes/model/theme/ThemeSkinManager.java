/*
 * Holds the app's theme skin state and answers what tab, top bar, medal and prize animation
 * graphics to use. Server notices arrive through onNotice. They start or stop a topic, replace the
 * medal rank list, or point to a skin config URL. A URL not seen before is downloaded by the Rx
 * pipeline, while a known one is reapplied from preferences. Applying fills the image path lists
 * and prize drawables, and the getters read them together with the flags of currentNotice. init
 * must run first so the default prize drawables exist, and logout resets the notice state.
 */
package com.yy.ourtimes.model.theme;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.yy.androidlib.di.AfterInject;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.SkinIcon;
import com.yy.ourtimes.entity.SkinPackage;
import com.yy.ourtimes.entity.ThemeEntities.TopicSkinInfo;
import com.yy.ourtimes.entity.notification.NoticeConstants;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.ListUtils;
import com.yy.ourtimes.util.TextHelper;

import java.io.File;
import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 皮肤功能的管理
 */
public class ThemeSkinManager implements LoginCallback.LogoutListener {

    private static final String TAG = "ThemeClient";

    /**
     * Static, so the medal ranking is shared by all instances; onNotice replaces it and logout
     * resets it.
     */
    private static TopicSkinInfo rankNotice = new TopicSkinInfo();//徽章排名通知

    @InjectBean
    Context context;

    //my为“赞我”动画，other为“赞他”动画
    private final ThemeResources selfPriseDefaults = new ThemeResources();
    /**
     * selfPriseDefaults holds the built-in prize animation frames loaded in initDefaultTheme. This
     * object holds the frames of the applied skin, rebuilt on each applySkinConfig.
     */
    private final ThemeResources selfPriseDrawables = new ThemeResources();

    /**
     * Replaced by a topic start notice and reset to an empty one by a topic stop notice or logout;
     * isTopicActive reads its topicName.
     */
    public TopicSkinInfo topicNotice = new TopicSkinInfo();// 当前主题

    /**
     * Set only when a skin is applied in the background, from the notice that came with it. Its
     * mainStatus, medalStatus, priseStatus and priseForTopic flags choose skinned or default
     * graphics.
     */
    TopicSkinInfo currentNotice = new TopicSkinInfo();// 当前最新

    /**
     * Static and shared with SaveSkinResultSubscriber and SkinWorkOnSubscribe, which both write
     * it.
     */
    static SkinPackage skinInfo = null; //下载下来的主题配置

    @InjectBean
    private NyyHttpClient userService;

    //默认皮肤空图标
    private int[] emptyIcons = new int[]{
    };

    /**
     * Built-in tab icons: in the two-entry arrays, index 0 is the checked state and index 1 the
     * normal state.
     */
    private int[] liveTabIcons = new int[]{
            R.drawable.icon_main_live_default,
    };

    private int[] homeTabIcons = new int[]{
            R.drawable.ic_main_home_checked,
            R.drawable.ic_main_home,
    };

    private int[] discoverTabIcons = new int[]{
            R.drawable.ic_main_discover_checked,
            R.drawable.ic_main_discover,
    };

    private int[] followTabIcons = new int[]{
            R.drawable.ic_follow_small,

    };


    /**
     * 首页Tab图标
     */
    public SkinIcon getHomeTabIcon() {
        // Every icon getter follows one pattern: needSkin comes from currentNotice.mainStatus and
        // defaultIcon from the built-in arrays. iconFilePath is filled only when the skin supplied
        // that image list. For the home tab, the normal icon is the first left tab image.
        SkinIcon skinIcon = new SkinIcon();
        skinIcon.needSkin = currentNotice.mainStatus;
        skinIcon.defaultIcon = homeTabIcons[1];
        if (!ListUtils.isEmpty(tabbarLeftImages))
            skinIcon.iconFilePath = tabbarLeftImages.get(0);

        return skinIcon;
    }

    /**
     * The selected state uses the second left tab image, so a skin with only one left image leaves
     * iconFilePath unset.
     */
    public SkinIcon getHomeTabIconSelected() {
        SkinIcon skinIcon = new SkinIcon();
        skinIcon.needSkin = currentNotice.mainStatus;
        skinIcon.defaultIcon = homeTabIcons[0];
        if (!ListUtils.isEmpty(tabbarLeftImages) && tabbarLeftImages.size() > 1)
            skinIcon.iconFilePath = tabbarLeftImages.get(1);

        return skinIcon;
    }

    /**
     * Right tab images: the first for the normal state.
     */
    public SkinIcon getDiscoverTabIcon() {
        SkinIcon skinIcon = new SkinIcon();
        skinIcon.needSkin = currentNotice.mainStatus;
        skinIcon.defaultIcon = discoverTabIcons[1];
        if (!ListUtils.isEmpty(tabbarRightImages))
            skinIcon.iconFilePath = tabbarRightImages.get(0);

        return skinIcon;
    }

    /**
     * The second right tab image is used for the selected state and is left unset when the skin
     * has fewer than two.
     */
    public SkinIcon getDiscoverTabIconSelected() {
        SkinIcon skinIcon = new SkinIcon();
        skinIcon.needSkin = currentNotice.mainStatus;
        skinIcon.defaultIcon = discoverTabIcons[0];
        if (!ListUtils.isEmpty(tabbarRightImages) && tabbarRightImages.size() > 1)
            skinIcon.iconFilePath = tabbarRightImages.get(1);

        return skinIcon;
    }

    /**
     * 获取Tab背景
     */
    public SkinIcon getTabbarBackgroundIcon() {
        // The background and top bar getters set no defaultIcon, only the skin path when there is
        // one.
        SkinIcon skinIcon = new SkinIcon();
        skinIcon.needSkin = currentNotice.mainStatus;
        if (!ListUtils.isEmpty(tabbarBackgroundImages))
            skinIcon.iconFilePath = tabbarBackgroundImages.get(0);

        return skinIcon;
    }

    public SkinIcon getTopbarFindIcon() {
        SkinIcon skinIcon = new SkinIcon();
        skinIcon.needSkin = currentNotice.mainStatus;
        if (!ListUtils.isEmpty(topbarFindImages))
            skinIcon.iconFilePath = topbarFindImages.get(0);

        return skinIcon;
    }

    public SkinIcon getTopbarFollowIcon() {
        SkinIcon skinIcon = new SkinIcon();
        skinIcon.needSkin = currentNotice.mainStatus;

        if (!ListUtils.isEmpty(topbarFollowImages))
            skinIcon.iconFilePath = topbarFollowImages.get(0);

        return skinIcon;
    }

    /**
     * 获取LiveTab图标
     */
    public SkinIcon getLiveTabIcon() {
        // The live tab only ever uses the first middle tab image.
        SkinIcon skinIcon = new SkinIcon();
        skinIcon.needSkin = currentNotice.mainStatus;
        skinIcon.defaultIcon = liveTabIcons[0];
        if (!ListUtils.isEmpty(tabbarMiddleImages))
            skinIcon.iconFilePath = tabbarMiddleImages.get(0);

        return skinIcon;
    }

    /**
     * The file path comes from the top bar right images.
     */
    public SkinIcon getFollowTabIcon() {
        SkinIcon skinIcon = new SkinIcon();
        skinIcon.needSkin = currentNotice.mainStatus;
        skinIcon.defaultIcon = followTabIcons[0];
        if (!ListUtils.isEmpty(topbarRightImages))
            skinIcon.iconFilePath = topbarRightImages.get(0);

        return skinIcon;
    }


    /**
     * 是否已经初始化，防止重复初始化
     */
    private boolean initialized = false;

    /**
     * Called after injection; the flag stops a second injection from clearing and reloading the
     * default drawables.
     */
    @AfterInject
    public void init() {
        if (!initialized) {
            initialized = true;
            initDefaultTheme(context);
        }
    }


    /**
     * A topic counts as active only while topicNotice has a non-empty topic name.
     */
    public boolean isTopicActive() {
        return topicNotice == null ? false : !TextHelper.isEmpty(topicNotice.topicName);
    }

    /**
     * 通知的处理
     */
    public void onNotice(TopicSkinInfo notice) {
        // Notice types with no case below are ignored.
        if (notice == null) return;
        switch (NoticeConstants.NoticeType.valueOfForException(notice.dataType)) {
            case s_topic_control://开始主题
                topicNotice = notice;
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.ThemeTopic.class).ThemeTopicChanged();
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.ThemeStatus.class).onThemeBegin();
                Logger.info(TAG, "begin s_topic_control theme----------->");

                break;
            // Resets to an empty notice rather than null so isTopicActive and other readers see no
            // topic.
            case s_topic_stop://结束主题
                topicNotice = new TopicSkinInfo();
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.ThemeTopic.class).ThemeTopicChanged();
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.ThemeStatus.class).onThemeEnd();
                break;
            // Only the static ranking changes here; listeners re-query icons through getRankSkin.
            case s_topic_refresh_medal://刷新徽章
                rankNotice = notice;
                NotificationCenter.INSTANCE.getObserver(NoticeCallback.ThemeBadgeUpdate.class).onThemeBadgeUpdate();
                break;

            // No notice is passed, so a new URL is downloaded and saved but not applied. A URL
            // already saved leads to nothing being done, because applySkinInBackground ignores a
            // null notice.
            case s_resource_control://主题配置
                Logger.info(TAG, "begin s_resource_control ----------->");
                updateSkin(notice.resourceUrl, null);
                break;

            // Passing the notice lets the skin be applied, either after the download or straight
            // from the saved package.
            case s_resource_status:
                updateSkin(notice.resourceUrl, notice);
                Logger.info(TAG, "begin s_resource_status ----------->");
                break;

        }
    }

    private void updateSkin(String resourceUrl, TopicSkinInfo notice) {
        // The saved URL is the cache key: a URL that differs from the saved one triggers a
        // download, and an equal one reuses the package saved in preferences.
        if (!TextHelper.isSameString(resourceUrl, AppPreferences
                .getSaveThemeInfoUrl(context))) {

            downloadSkin(context, resourceUrl, notice);

        } else {
            applySkinInBackground(notice);
        }
    }


    /**
     * 将新的主题通过缓存进行应用
     */
    void applySkinInBackground(final TopicSkinInfo notice) {
        // A null notice means there is no currentNotice to set, so nothing is applied.
        if (notice == null) return;

        // The work runs on the io scheduler and the result on the main thread; SkinWorkSubscriber
        // notifies ThemeSkin observers whether it succeeds or fails.
        Observable.create(new SkinWorkOnSubscribe(this, notice))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SkinWorkSubscriber(this));
    }

    /**
     * Shows the skin info for the saved skin url.
     */

    public void loadCachedSkin(Context context) {
        // Uses the URL of the last saved skin, so nothing is fetched when no skin was ever saved.
        showSkinInfo(context, AppPreferences.getSaveThemeInfoUrl(context));
    }

    SkinPackage readSkinInfo(Context context) {
        return GsonHelper.fromJson(AppPreferences.getSaveThemeInfo(context), SkinPackage.class);
    }


    //查找uid在徽章排名中的位置，不在排名中返回-1
    private int findRankIndex(final long uid) {
        // Returns the zero-based position of uid in the ranking. For uids [7, 42, 9], uid 42 gives
        // 1, and an id not in the list gives -1. A null uid list is treated as empty.
        if (rankNotice == null) return -1;

        ArrayList<Long> uidArray = rankNotice.uids == null ? new ArrayList<Long>() : rankNotice.uids;

        for (int index = 0; index < uidArray.size(); index++) {
            long rankUid = uidArray.get(index);
            if (uid == rankUid) {
                Logger.info(TAG, "rank uid is------>" + uid + ",rank is--->" + index);
                return index;
            }
        }

        return -1;
    }

    public SkinIcon getRankSkin(long uid) {

        // An unranked uid gets needSkin false. A ranked one gets needSkin true, and the medal
        // image at its rank index is used only when the skin has that many images and
        // currentNotice.medalStatus is on.
        SkinIcon skinIcon = new SkinIcon();
        int rank = findRankIndex(uid);

        if (rank < 0) {


            skinIcon.needSkin = false;

        } else {
            skinIcon.needSkin = true;
            if (rank < emptyIcons.length)
                skinIcon.defaultIcon = emptyIcons[rank];

            if (!ListUtils.isEmpty(medalRankImages) && medalRankImages.size() > rank && currentNotice.medalStatus)
                skinIcon.iconFilePath = medalRankImages.get(rank);
        }

        return skinIcon;
    }


    /**
     * 下载皮肤配置并保存
     */
    public void downloadSkin(final Context context, String skinUrl, final TopicSkinInfo notice) {

        // The download and parse run on the io scheduler. SaveSkinResultSubscriber saves the
        // result on the main thread and then applies it with the given notice.
        Observable.create(new SkinFileOnSubscribe(this, skinUrl))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SaveSkinResultSubscriber(this, context, skinUrl, notice));

    }

    /**
     * 皮肤信息修饰
     */
    private ArrayList<String> medalRankImages = new ArrayList<>();//徽章图标
    /**
     * Image path lists from the applied skin config, each replaced as a whole in applySkinConfig.
     * The getters read them by index 0, or index 1 for selected states.
     */
    ArrayList<String> tabbarMiddleImages = new ArrayList<>();//主题图标
    ArrayList<String> tabbarLeftImages = new ArrayList<>();//主题图标
    ArrayList<String> tabbarRightImages = new ArrayList<>();//主题图标
    ArrayList<String> topbarFindImages = new ArrayList<>();//主题图标
    ArrayList<String> topbarRightImages = new ArrayList<>();//主题图标
    ArrayList<String> topbarFollowImages = new ArrayList<>();//主题图标
    ArrayList<String> myPriseImages = new ArrayList<>();//自己赞动画图标
    ArrayList<String> otherPriseImages = new ArrayList<>();//他人赞动画图标
    ArrayList<String> tabbarBackgroundImages = new ArrayList<>();//Tab背景

    /**
     * 显示皮肤信息
     */
    public void showSkinInfo(final Context context, String url) {

        Logger.info(TAG, "getThemeSkinInfo url ----->" + url);
        Logger.info(TAG, "getThemeSkinInfo onNext----------->" + skinInfo);
        // Observers are told before the fetch starts and again by nothing here once it finishes,
        // because SkinInfoSubscriber only logs.
        NotificationCenter.INSTANCE.getObserver(NoticeCallback.ThemeSkin.class).themeSkinBeginAct();

        fetchSkinInfo(url);
    }

    private void fetchSkinInfo(String url) {

        // An empty URL means no skin was saved, so no fetch is started.
        if (TextHelper.isEmpty(url))
            return;

        Observable.create(new ThemeLoadSubscribe(this, url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SkinInfoSubscriber(this));
    }


    /**
     * 是否有皮肤文件
     */
    final boolean hasCachedSkinFile() {

        // True only when the theme icon directory has a first subdirectory whose path exists; an
        // empty path gives false.
        return TextHelper.isEmpty(FileUtil.findFirstSubdirPath(new File(FileUtil.THEME_ICON_DIR))) ? false : new File(FileUtil
                .findFirstSubdirPath(new File(FileUtil.THEME_ICON_DIR))).exists();
    }

    @Override
    public void onUserLogout() {
        // Clears the ranking, topic, saved skin package and current notice, so after logout the
        // getters fall back to defaults and isTopicActive returns false.
        rankNotice = new TopicSkinInfo();
        topicNotice = new TopicSkinInfo();
        skinInfo = null;
        currentNotice = new TopicSkinInfo();
    }

    @Override
    public void onForceLogout() {
        onUserLogout();
    }

    /**
     * Returns the default list itself, so changes by the caller change the defaults.
     */
    public ArrayList<Drawable> getDefaultOtherDrawables() {
        return selfPriseDefaults.otherResources;
    }

    public ArrayList<Drawable> getSelfPriseDrawables(boolean isSelf) {
        // Skinned frames are used when priseStatus is on and either the frames are for the user's
        // own view or the skin is not tied to a topic. For example, priseStatus true and
        // priseForTopic true give skinned frames for isSelf true and defaults for isSelf false.
        return (currentNotice.priseStatus && isSelf) || (currentNotice.priseStatus && !currentNotice.priseForTopic) ? selfPriseDrawables.myResources : selfPriseDefaults.myResources;
    }

    /**
     * Same choice as getSelfPriseDrawables, applied to the other-user animation frames.
     */
    public ArrayList<Drawable> getOtherPriseDrawables(boolean isSelf) {
        return (currentNotice.priseStatus && isSelf) || (currentNotice.priseStatus && !currentNotice.priseForTopic) ? selfPriseDrawables.otherResources : selfPriseDefaults.otherResources;
    }

    /**
     * 应用皮肤
     */
    void applySkinConfig(Context context, SkinPackage skinInfo) {
        // A missing package or config leaves every list and drawable as it was.
        if (skinInfo == null || skinInfo.config == null)
            return;
        this.context = context;

        tabbarMiddleImages = skinInfo.config.getTabbar_middle();
        tabbarLeftImages = skinInfo.config.getTabbar_left();
        tabbarRightImages = skinInfo.config.getTabbar_right();
        topbarFindImages = skinInfo.config.getTopbar_find_background();
        topbarRightImages = skinInfo.config.getTopbar_right();
        topbarFollowImages = skinInfo.config.getTopbar_follow_background();
        myPriseImages = skinInfo.config.getMy_prise_images();
        otherPriseImages = skinInfo.config.getOther_prise_images();
        medalRankImages = skinInfo.config.getMedal_rank_images();
        tabbarBackgroundImages = skinInfo.config.getTabbar_background();

        // The skinned frame lists are emptied first so each apply rebuilds them from this config
        // alone.
        selfPriseDrawables.myResources.clear();
        selfPriseDrawables.otherResources.clear();

        // With no images in the config, the skinned list is a copy of the default frames.
        if (ListUtils.isEmpty(myPriseImages)) {

            selfPriseDrawables.myResources.addAll(selfPriseDefaults.myResources);
        } else {
            for (int i = 0; i < myPriseImages.size(); i++) {

                // Each skin image falls back to the default frame at the same index when it cannot
                // be decoded. Images past the end of the defaults fall back to frame 0. With 3
                // defaults and 5 images, a bad fifth image gets default frame 0. This needs init
                // to have filled the defaults, otherwise get(0) throws.
                if (i < selfPriseDefaults.myResources.size()) {
                    selfPriseDrawables.myResources.add(pickDrawable(myPriseImages.get(i), selfPriseDefaults.myResources.get(i)));
                } else {
                    selfPriseDrawables.myResources.add(pickDrawable(myPriseImages.get(i), selfPriseDefaults.myResources.get(0)));
                }
            }
        }

        if (ListUtils.isEmpty(otherPriseImages)) {
            selfPriseDrawables.otherResources.addAll(selfPriseDefaults.otherResources);
        } else {
            // Same rule for the other-user frames, which have 7 defaults.
            for (int i = 0; i < otherPriseImages.size(); i++) {
                if (i < selfPriseDefaults.otherResources.size()) {

                    selfPriseDrawables.otherResources.add(pickDrawable(otherPriseImages.get(i), selfPriseDefaults.otherResources.get(i)));
                } else {
                    selfPriseDrawables.otherResources.add(pickDrawable(otherPriseImages.get(i), selfPriseDefaults.otherResources.get(0)));
                }
            }

        }
    }

    /**
     * Returns defValue whenever the file cannot be decoded into a bitmap.
     */
    private Drawable pickDrawable(String path, Drawable defValue) {
        Drawable drawable = loadBitmapDrawable(path);
        if (drawable != null) return drawable;
        return defValue;
    }

    private Drawable loadBitmapDrawable(String path) {
        // BitmapFactory.decodeFile returns null for a missing or undecodable file, which the
        // caller turns into the fallback.
        Bitmap bitmap = BitmapFactory.decodeFile(path);

        if (bitmap == null) return null;


        // Uses the context's resources so the drawable is scaled for the device density.
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    private Drawable getDrawableRes(int resId) {
        return context.getResources().getDrawable(resId);
    }

    /**
     * The lists are cleared before loading, so calling this again does not add duplicate frames.
     */
    private void initDefaultTheme(Context context) {
        this.context = context;

        selfPriseDefaults.myResources.clear();
        selfPriseDefaults.otherResources.clear();

        addDefaultSelfDrawables();
        addDefaultOtherDrawables();

        Logger.info(TAG, "setDefaultThemeIcon is act ," +
                "the default theme resources is---->" + selfPriseDefaults.toString());
    }

    /**
     * 添加“赞我”默认动画资源
     */
    private void addDefaultSelfDrawables() {
        // Three built-in frames for the user's own prize animation; applySkinConfig uses their
        // count and order for fallbacks.
        selfPriseDefaults.myResources.add(getDrawableRes(R.drawable.like_self1));
        selfPriseDefaults.myResources.add(getDrawableRes(R.drawable.like_self2));
        selfPriseDefaults.myResources.add(getDrawableRes(R.drawable.like_self3));
    }

    /**
     * 添加“赞他”默认动画资源
     */
    private void addDefaultOtherDrawables() {
        // Seven built-in frames for the other-user prize animation.
        selfPriseDefaults.otherResources.add(getDrawableRes(R.drawable.like_other1));
        selfPriseDefaults.otherResources.add(getDrawableRes(R.drawable.like_other2));
        selfPriseDefaults.otherResources.add(getDrawableRes(R.drawable.like_other3));
        selfPriseDefaults.otherResources.add(getDrawableRes(R.drawable.like_other4));
        selfPriseDefaults.otherResources.add(getDrawableRes(R.drawable.like_other5));
        selfPriseDefaults.otherResources.add(getDrawableRes(R.drawable.like_other6));
        selfPriseDefaults.otherResources.add(getDrawableRes(R.drawable.like_other7));
    }
}
