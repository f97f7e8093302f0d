/*
 * Holds the gift logic for the live room. It keeps the current gift list, which
 * LoadGiftResourcesTask first fills from a bundled asset at injection time and which server
 * replies later replace through GiftListCallback and handleGiftList. It builds and posts send
 * requests, and SendGiftCallback turns their replies into notifications and statistics. The helper
 * callback classes read and write its package-private fields gifts, lastGiftListHash, pinLuckGift,
 * context and userModel directly. Banner state is delegated to GiftBannerStore, balances and
 * purchased props go to AccountHttpClient, and a successful login triggers a fresh gift list
 * fetch.
 */
package com.yy.ourtimes.model.gift;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.hjc.platform.FP;
import com.yy.androidlib.di.AfterInject;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.common.Config;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.GiftBannerItem;
import com.yy.ourtimes.entity.gift.GiftCountList;
import com.yy.ourtimes.entity.gift.GiftExpandData;
import com.yy.ourtimes.entity.gift.GiftList;
import com.yy.ourtimes.entity.gift.GiftMessageIcons;
import com.yy.ourtimes.entity.gift.GiftSendRecord;
import com.yy.ourtimes.entity.pay.UserPropsResponse;
import com.yy.ourtimes.model.LiveModelBase;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.model.callback.GiftCallback;
import com.yy.ourtimes.model.callback.LoginCallback;
import com.yy.ourtimes.model.http.AccountHttpClient;
import com.yy.ourtimes.model.http.DefaultRevenueClient;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.GiftRequests;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.GsonHelper;
import com.yy.ourtimes.util.RxUtils;
import com.yy.ourtimes.util.TextHelper;
import com.yy.yyappupdate.util.BinUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * 礼物相关委托类
 */
public class GiftModel extends LiveModelBase implements LoginCallback.Login {

    public static final int PAGE_SIZE_SMALL = 6;
    public static final int PAGE_SIZE_LARGE = 9;

    /**
     * Props id treated as the luck gift. It is the gift moved by pin and unpin, and sends of it
     * carry first-time flags and report rookie gift statistics.
     */
    static final long PROP_ID_LUCK_GIFT = 210026L;

    /**
     * Asset path of the bundled gift list JSON that LoadGiftResourcesTask parses before any server
     * reply arrives.
     */
    static final String ASSET_GIFT_LIST_PATH = Config.INSTANCE.getDefaultGiftFile();

    /**
     * Raw icon resources that LoadGiftResourcesTask hands out in this order, one per static icon
     * or sequence frame that saveGiftIcon accepts. The pairing is positional, so this order has to
     * follow the icons of the bundled list.
     */
    static final int[] GIFT_ICON_RES = {
            R.raw.gift_icon_1, R.raw.gift_icon_2, R.raw.gift_icon_3, R.raw.gift_icon_4,
            R.raw.gift_icon_5, R.raw.gift_icon_5_1, R.raw.gift_icon_5_2, R.raw.gift_icon_5_3, R.raw.gift_icon_5_4, R.raw.gift_icon_5_5, R.raw.gift_icon_5_6,
            R.raw.gift_icon_6, R.raw.gift_icon_6_1, R.raw.gift_icon_6_2, R.raw.gift_icon_6_3, R.raw.gift_icon_6_4, R.raw.gift_icon_6_5, R.raw.gift_icon_6_6, R.raw.gift_icon_6_7,
    };

    private static final String TAG = "GiftModel";

    /**
     * Client for the gift list, gift check and gift send requests.
     */
    @InjectBean
    private DefaultRevenueClient giftApi;

    /**
     * Client for the received gift bag list.
     */
    @InjectBean
    private NyyHttpClient payApi;

    @InjectBean
    Context context;

    @InjectBean
    private GiftBannerStore bannerStore;

    /**
     * Supplies balances and purchased props; sendBullet checks its balance before posting.
     */
    @InjectBean
    private AccountHttpClient serviceApi;

    @InjectBean
    UserModel userModel;

    /**
     * Holds the newbie and normal gift flags that sendGift reads and clears when the luck gift is
     * sent.
     */
    @InjectBean
    private RookieGiftModel giftWallet;


    /**
     * Starts empty. LoadGiftResourcesTask sets it from the bundled asset and handleGiftList
     * replaces it on each non-empty server reply; pin and unpin reorder it in place.
     */
    List<Gift> gifts = new ArrayList<>();
    /**
     * Gson JSON text of the last server list accepted by GiftListCallback, null until the first
     * one; it is used to drop identical replies.
     */
    String lastGiftListHash;
    /**
     * Set by pinLuckGiftToFront and cleared by unpinLuckGift; GiftListCallback reads it to pin
     * again after each refresh.
     */
    boolean pinLuckGift = false; //固定幸运礼物位置

    /**
     * Runs after injection, so context is already set when the task reads assets through it.
     */
    @AfterInject
    public void init() {
        loadGiftResources();
    }

    private void loadGiftResources() {
        new LoadGiftResourcesTask(this).execute();
    }

    /**
     * Copies one raw icon resource to the hidden gift directory. It returns false only when the
     * arguments fail the checks. Once they pass it returns true whatever the write does, and
     * LoadGiftResourcesTask relies on that result to advance its resource index.
     */
    boolean saveGiftIcon(@RawRes int resId, String path, byte[] buffer) {
        if (resId <= 0 || buffer == null || buffer.length <= 0 || FP.empty(path)) {
            return false;
        }
        Logger.verbose(TAG, "save %s from res id: %s", path, resId);
        try {
            // The file is named after path.hashCode(), so the same url always maps to the same
            // file name. The result of the write is not used.
            writeResourceToFile(context, resId, String.valueOf(path.hashCode()), buffer);
        } catch (Throwable e) {
            Logger.error(TAG, e);
        }
        return true;
    }

    /**
     * Streams the raw resource into GIFT_HIDDEN_DIR/<path>.png through the caller's buffer. An
     * existing file counts as success and is not rewritten. If the directory cannot be created it
     * returns false, and a failed copy deletes the partial file and returns false.
     */
    private static boolean writeResourceToFile(@NonNull Context context, @RawRes int resId, String path, byte[] buffer) {
        String filePath = FileUtil.GIFT_HIDDEN_DIR + "/" + path + ".png";
        File file = new File(filePath);
        if (file.exists()) {
            return true;
        }
        Logger.verbose(TAG, "save res id: %s to path: %s", resId, filePath);
        File dir = new File(FileUtil.GIFT_HIDDEN_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Logger.error(TAG, "%s not exists and create failed.", FileUtil.GIFT_HIDDEN_DIR);
            return false;
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getResources().openRawResource(resId);
            outputStream = new FileOutputStream(file);
            int size;
            // Copies in chunks of at most buffer.length bytes; read returns -1 at end of stream,
            // which ends the loop.
            while ((size = inputStream.read(buffer, 0, buffer.length)) >= 0) {
                outputStream.write(buffer, 0, size);
            }
            outputStream.flush();
            return true;
        } catch (Throwable e) {
            Logger.error(TAG, e);
            //noinspection ResultOfMethodCallIgnored
            file.delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (Throwable e) {
                Logger.error(TAG, e);
            }
        }
        return false;
    }

    /**
     * 获取礼物列表
     */
    public void fetchGiftList() {
        Logger.info(TAG, "getGiftList begin");
        GiftRequests.AppRequest request = new GiftRequests.AppRequest();
        // GiftListCallback applies the reply to this model and uses GiftList.class as its tag.
        giftApi.request("/query/21/1010", request, request.cmd, new GiftListCallback(this, GiftList.class));
    }

    /**
     * Moves the first gift with PROP_ID_LUCK_GIFT to index 0 and keeps the order of the rest, e.g.
     * [a, b, luck, c] becomes [luck, a, b, c]. The flag is set before the empty check, so a list
     * that arrives later is still pinned by GiftListCallback.
     */
    public void pinLuckGiftToFront() {
        pinLuckGift = true;

        if (FP.empty(gifts)) {
            // Skip
            return;
        }

        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            if (gift != null && gift.getPropsId() == PROP_ID_LUCK_GIFT) {
                gifts.remove(i);
                gifts.add(0, gift);
                return;       // Exit once we've found it.
            }
        }
    }

    /**
     * Moves the first luck gift to the end of the list, e.g. [luck, a, b] becomes [a, b, luck]. It
     * also clears the flag, so later refreshes keep the server order.
     */
    public void unpinLuckGift() {
        pinLuckGift = false;

        if (FP.empty(gifts)) {
            // Skip
            return;
        }

        for (int i = 0; i < gifts.size(); i++) {
            Gift gift = gifts.get(i);
            if (gift != null && gift.getPropsId() == PROP_ID_LUCK_GIFT) {
                gifts.remove(i);
                gifts.add(gift);
                return;       // Exit once we've found it.
            }
        }
    }

    /**
     * True only for a non-null gift whose props id equals PROP_ID_LUCK_GIFT.
     */
    public boolean isLuckGift(Gift giftEntity) {
        if (giftEntity == null) {
            return false;
        }
        if (giftEntity.getPropsId() == PROP_ID_LUCK_GIFT) {
            return true;
        }
        return false;
    }

    /**
     * 送礼物
     *
     * @param recveruid 接受者id
     * @param count     赠送数量
     */
    public boolean sendGift(Context context, Gift gift, String expandKey, long recveruid, int count, String expandValue) {

        // For the luck gift, each first-time flag is copied into the request and cleared from
        // giftWallet before the request is posted, so only this one send carries it even if the
        // send later fails. The attempt statistics are reported here, and SendGiftCallback reports
        // the success ones. The method posts in every case and always returns true, and gift must
        // not be null because fillSendRequest reads its id.
        GiftRequests.GiftSendRequest request = new GiftRequests.GiftSendRequest();
        if (isLuckGift(gift)) {
            int age = userModel.getAge();

            if (giftWallet.isNewbieFlag()) {
                request.isUserFirstTimeSend = true;
                giftWallet.clearNewbieFlag();
                LiveStatHelper.INSTANCE.reportUserFirstSendRookieGift(age, count);
            }

            if (giftWallet.isNormalGiftFlag()) {
                request.isDeviceFirstTimeSend = true;
                giftWallet.clearNormalGiftFlag();
                LiveStatHelper.INSTANCE.reportDeviceFirstSendRookieGift(age, count);
            }

            LiveStatHelper.INSTANCE.reportSendRookieGift(age, count);
        }

        fillSendRequest(request, expandKey, recveruid, gift, count, expandValue);
        postSendGift(context, request);
        return true;
    }

    /**
     * 发弹幕
     *
     * @param recveruid 接受者id
     */
    public void sendBullet(Context context, GiftExpandData giftExpandData, long recveruid, int count, boolean hasSensitive) {
        // count is compared with the account balance from serviceApi. If count is higher,
        // NoBalance observers are told and nothing is posted. Otherwise the request is posted, and
        // when hasSensitive is set, SendBullet observers are first told that a sensitive word was
        // found.
        GiftRequests.GiftSendRequest request = buildBulletRequest(recveruid, giftExpandData);
        if (count > serviceApi.getBalance()) {
            Logger.info(TAG, "sendBullet failed:no balance");
            NotificationCenter.INSTANCE.getObserver(GiftCallback.NoBalance.class).onNoBalance();
        } else {
            //敏感词检测
            if (hasSensitive) {
                NotificationCenter.INSTANCE.getObserver(GiftCallback.SendBullet.class).onSensitiveFound();
            }
            postSendGift(context, request);
        }
    }


    /**
     * Returns the first icon whose time window strictly contains the current time, e.g. startTime
     * 1000 and endTime 5000 match at 3000 but not at 1000 or 5000. It returns null when there are
     * no icons or no match.
     */
    private GiftMessageIcons.GiftIcon findActiveIcon(GiftMessageIcons gifMessageIcons) {
        if (gifMessageIcons == null || FP.empty(gifMessageIcons.icons)) {
            return null;
        }
        for (GiftMessageIcons.GiftIcon icon : gifMessageIcons.icons) {
            if (icon.startTime < System.currentTimeMillis()
                    && icon.endTime > System.currentTimeMillis()) {
                return icon;
            }
        }
        return null;
    }

    private void postSendGift(Context context, GiftRequests.GiftSendRequest request) {
        // Every post gets a fresh sequence id, so the same request posted twice carries two ids.
        // SendGiftCallback keeps the request for its statistics.
        request.seq = buildSequenceId(context);
        giftApi.request("/api/21/1009", request, request.cmd, new SendGiftCallback(this, GiftSendRecord.class, request));
    }

    private void fillSendRequest(GiftRequests.GiftSendRequest request, String expandKey, long recveruid, Gift gift, int count, String expandValue) {
        // Only the props id, count, receiver and expand are set here; postSendGift adds seq later.
        request.propsId = gift.getPropsId();
        request.count = count;
        request.recveruid = recveruid;
        request.setExpand(expandKey, expandValue);
    }

    private GiftRequests.GiftSendRequest buildBulletRequest(long recveruid, GiftExpandData giftExpandData) {
        GiftRequests.GiftSendRequest request = new GiftRequests.GiftSendRequest();
        // 210000 is the same props id that findBulletGift looks up and that handleGiftList skips
        // for image loading. The bullet data travels as JSON in expand, with a fixed count of 1.
        request.propsId = 210000;
        request.count = 1;
        request.recveruid = recveruid;
        request.expand = GsonHelper.toJson(giftExpandData);
        return request;
    }

    /**
     * 检查礼物列表
     */
    public void checkGiftList() {
        Logger.info(TAG, "checkGiftList begin");
        GiftRequests.HistoryRequest request = new GiftRequests.HistoryRequest();
        // The reply goes to CheckGiftListCallback, which only notifies observers and does not
        // replace gifts.
        giftApi.request("/query/21/1023", request, request.cmd, new CheckGiftListCallback(this, GiftList.class));
    }


    /**
     * 查询礼物包包列表
     */
    public void fetchReceiveGiftList(String lid, String lastBagId, int limit) {
        Logger.info(TAG, "getReceiveGiftList begin");
        GiftRequests.LidLimitRequest request = new GiftRequests.LidLimitRequest();
        request.lid = lid;
        request.limit = limit;
        request.lastBagId = lastBagId;
        // lastBagId is passed on to the callback, which derives its isHistory flag from it.
        payApi.postObject("/pay/giftList", request, new ReceiveGiftListCallback(this, GiftCountList.class, lastBagId));
    }

    public Gift findBulletGift() {
        // Looks up the same props id that buildBulletRequest sends; getGifts keeps a null list
        // from breaking the loop.
        final long propId = 210000L;
        List<Gift> gifts = getGifts();
        for (Gift gift : gifts) {
            if (gift.getPropsId() == propId) {
                return gift;
            }
        }
        return null;
    }

    /**
     * Linear scan that returns the first gift with the given props id, or null.
     */
    public Gift findGiftById(long giftId) {
        if (gifts != null) {
            for (Gift item : gifts) {
                if (item.getPropsId() == giftId) {
                    return item;
                }
            }
        }

        return null;
    }

    /**
     * Returns the previously loaded gifts
     */
    public List<Gift> getGifts() {
        // Returns the stored list itself, not a copy, or an empty immutable list when gifts is
        // null.
        return gifts == null ? Collections.<Gift>emptyList() : gifts;
    }

    Observable<Void> downloadFile(final String url) {
        if (TextUtils.isEmpty(url)) {
            // An empty url yields an Observable that completes without emitting.
            return Observable.empty();
        }

        // ImageSaver is subscribed on the io scheduler, so its work runs off the calling thread.
        return Observable.create(new ImageSaver(this, url)).subscribeOn(Schedulers.io());
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    void cacheFileAsync(final String url) {
        // Nothing is done for an empty url or for one that FileUtil already reports as an existing
        // gift icon. Otherwise CacheFreshCheck is handed to FileUtil.retryUntilTrue with the
        // argument 3.
        if (TextUtils.isEmpty(url) || FileUtil.isGiftIconExists(url)) {
            return;
        }
        FileUtil.retryUntilTrue(new CacheFreshCheck(this, url), 3);
    }


    void handleGiftList(GiftList result) {
        // A null or empty reply leaves the current gifts untouched.
        if (result == null || result.getPropsList() == null || result.getPropsList().isEmpty()) {
            Logger.warn(TAG, "get GiftList result is null or empty");
            return;
        }
        gifts = result.getPropsList();
        long selectedGiftId = AppPreferences.getSelectedGiftId(context);
        // Using sets drops urls that several gifts share, so each url is queued once per reply.
        Set<String> webps = new HashSet<>();
        Set<String> imageUrls = new HashSet<>();
        for (Gift gift : gifts) {
            if (gift.getDesc() != null) {
                // Every gift has its sequences parsed, including the 210000 one, before that one
                // is skipped for image collection.
                gift.getDesc().parseSequences();
            }
            if (gift.getPropsId() == 210000L) {
                continue;
            }
            if (gift.getDesc() != null) {
                imageUrls.addAll(gift.getDesc().getSequenceList());
                if (!TextHelper.isEmpty(gift.getDesc().getStaticIcon())) {
                    imageUrls.add(gift.getDesc().getStaticIcon());
                }
                String webpIcon = gift.getDesc().getWebpUrl();
                if (!TextHelper.isEmpty(webpIcon)) {
                    webps.add(webpIcon);
                }
            }

            // When no gift is stored as selected (id 0), the first usable and visible gift becomes
            // the selected one. Reading the id back makes later gifts skip this branch, e.g. for
            // [invisible x, y, z] only y is stored.
            if (gift.isUsable() && gift.isVisible() && selectedGiftId == 0) {
                AppPreferences.setSelectedGiftId(context, gift.getPropsId());
                selectedGiftId = AppPreferences.getSelectedGiftId(context);
            }
        }

        // Webp urls go to FileUtil.downloadWebps; static icons and sequence frames go through
        // preloadImages.
        int size = FP.size(webps);//这个地方需要下载webppic
        if (size > 0) {
            FileUtil.downloadWebps(webps);
        }
        preloadImages(imageUrls);
    }

    /**
     * Empty strings are dropped by NonEmptyFilter before each url goes through GiftLoader. The
     * subscriber logs under this tag, and nothing is returned to the caller.
     */
    public void preloadImages(Collection<String> urls) {
        if (FP.size(urls) > 0) {
            Observable.from(urls)
                    .filter(new NonEmptyFilter(this))
                    .flatMap(new GiftLoader(this))
                    .subscribe(RxUtils.loggingSubscriber(TAG));
        }
    }

    public String buildSequenceId(Context context) {
        // Joins the device id, a random double and the current millisecond time, then MD5-hashes
        // the string, so two calls in the same millisecond still differ by the random part.
        String seq = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() + Math.random() + System.currentTimeMillis();
        return BinUtils.md5(seq);
    }

    public String buildSequenceIdForProp(Context context, long props) {
        // Same as buildSequenceId, with the props id put in front of the hashed string.
        String seq = props + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() + Math.random() + System.currentTimeMillis();
        return BinUtils.md5(seq);
    }

    /**
     * 更新某个广告位
     */
    public void updateBanner(String type, String url, boolean status) {
        bannerStore.updateBanner(type, url, status);
    }

    public GiftMessageIcons getBanner() {
        return bannerStore.getBanner();
    }

    public List<UserPropsResponse.PropsItem> getPayProps() {
        return serviceApi.getPropItems();
    }

    public void setBalance(int balanceReason, long propIds) {
        // Passed through to serviceApi unchanged.
        serviceApi.setBalance(balanceReason, propIds);
    }

    public int getBalanceOf(long propId) {
        return serviceApi.getBalanceOf(propId);
    }

    public GiftBannerItem getJumpBanner() {
        return bannerStore.getJumpBanner();
    }

    @Override
    public void onLoginSuccess() {
        // Each successful login fetches the gift list again, and GiftListCallback then drops a
        // reply identical to the last.
        fetchGiftList();
    }

    public void sendGiftWithPayWay(Context context, long propsId, int payWay) {
        // Sends one unit of propsId with the given pay way. The receiver and expand keep the
        // request defaults, and no luck gift flags or statistics are handled here.
        GiftRequests.GiftSendRequest request = new GiftRequests.GiftSendRequest();
        request.propsId = propsId;
        request.payWay = payWay;
        request.count = 1;
        postSendGift(context, request);
    }

    @Override
    public void onLoginFailed(int resCode, String resDesc) {
        // Do nothing
    }

    @Override
    public void onBaseInfoNotFilled() {
        // Do nothing
    }

}
