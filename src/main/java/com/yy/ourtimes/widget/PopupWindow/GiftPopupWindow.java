/*
 * Runs a bottom popup that shows the current room's sendable gifts in a paged grid and sends the
 * chosen gift, once or as a timed combo. Showing the popup rebuilds showGifts from the gift model:
 * items that are hidden, unusable or missing icon files are dropped, and a grid refresh is posted
 * to the main thread when the list changes. Sending spends the gift's bag count first and then the
 * currency balance held by PayModel, and hands the send to GiftModel. After a successful send of a
 * cheap gift the combo button appears, and extra taps build up a count that is flushed by a
 * repeating timer or when combo mode ends. valuableMap locks the send button for pricey gifts
 * until it is released.
 */
package com.yy.ourtimes.widget.PopupWindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hjc.platform.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.gift.Gift;
import com.yy.ourtimes.entity.gift.GiftBannerItem;
import com.yy.ourtimes.entity.pay.UserPropsResponse;
import com.yy.ourtimes.event.EventMessage;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.gift.GiftModel;
import com.yy.ourtimes.model.gift.RookieGiftModel;
import com.yy.ourtimes.model.pay.PayModel;
import com.yy.ourtimes.model.rp.RedPacketModel;
import com.yy.ourtimes.statistics.LiveStatHelper;
import com.yy.ourtimes.util.ActivityUtil;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.DisplayUtil;
import com.yy.ourtimes.util.FileUtil;
import com.yy.ourtimes.util.TextHelper;
import com.yy.ourtimes.widget.gift.GiftComboControllerView;
import com.yy.ourtimes.widget.gift.GiftComboCounterButton;
import com.yy.ourtimes.widget.gift.GiftIconView;
import com.yy.ourtimes.widget.gift.GiftListCoverView;
import com.yy.ourtimes.widget.viewpager.FlowIndicator;
import com.yy.ourtimes.widget.viewpager.GiftPageAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Popup that also acts as the grid's selection listener and as the click handler for the send
 * button.
 */
public class GiftPopupWindow extends BasePopupWindow implements View.OnClickListener, GiftPageAdapter.OnGiftSelectedListener {

    public static final String TAG = "GiftPopupWindow";

    /**
     * The height is converted from dp once, when the class loads.
     */
    private static final int PopHeight = DisplayUtil.dpToPx(211);
    private static final int SEND_GIFT_INTERVAL = 1000; //1 second
    private static final int VALUABLE_GIFT_WAIT_TIME = 3000; //3 second
    /**
     * Also sets the page count in updateGridPages, which divides by 10.0 to match it.
     */
    private static final int PAGE_SIZE = 10; //item count each page
    private static final int SPAN_COUNT = 5; //item count each line

    @InjectBean
    private GiftModel giftModel;
    @InjectBean
    private PayModel payModel;
    @InjectBean
    private LiveModel liveModel;

    @InjectBean
    RookieGiftModel mRookieGiftModel;
    @InjectBean
    RedPacketModel redPacketModel;

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private GiftListCoverView mLayoutCoverView;
    private ViewPager mViewPager;// 数据显示区域
    private GiftPageAdapter gridPageAdapter;//gift grid page adapter
    FlowIndicator mIndicator;
    TextView tvSend;
    private TextView tvBalance;
    private TextView tvPay;
    GiftComboControllerView comboControllerView;

    private boolean mIsShown;
    private GiftIconView ivGiftBanner;
    private OnSendGiftClickListener onSendGiftClickListener;
    Subscription mSubscription;
    GiftComboCounterButton comboView;
    private AnimatorSet comboAnimSetDown;
    private AnimatorSet comboAnimSetUp;
    private AnimatorSet toNormalAnimSet;
    private AnimatorSet toComboAnimSet;
    /**
     * Read once at construction, so it is not refreshed if the session changes later.
     */
    private long uid = LoginSessionManager.getInstance().getUid();
    /**
     * Gifts spent by combo taps but not yet sent; sendPendingCombo sends them and sets this back
     * to zero.
     */
    private int propCount = 0;
    boolean isComboMode;
    boolean isContinuous;
    /**
     * Set to an empty string when a different gift is picked, and to a new sequence id for each
     * single send.
     */
    String comboId;
    /**
     * Send lock for each props id; a missing entry means sending is allowed.
     */
    private Map<Long,Boolean> valuableMap = new HashMap<>();

    private Gift currentSelectedGift;//当前选中的gift
    private List<Gift> showGifts = new ArrayList<>();
    /**
     * Running count of gifts spent for each combo id, used to turn a total combo count into the
     * amount still to send.
     */
    Map<String, Integer> comboCountMap = new HashMap<>();
    /**
     * Only read in this class; while it is true, refreshGiftData starts no new GiftInitTask.
     */
    final AtomicBoolean mIsInitDataRunning = new AtomicBoolean(false);

    public GiftPopupWindow(Context context) {
        super(context);
        // Injection has to come before inflating, because bindViews reads payModel for the first
        // balance text.
        DI.inject(this);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflateContentView(inflater);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(PopHeight);
        setAnimationStyle(R.style.PopupAnimation);
    }

    /**
     * Refuses to show when the anchor is detached or the host activity is no longer valid, and
     * sets mIsShown before showing so that updateGridPages accepts the refresh this triggers.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // View.isAttachedToWindow exists only from API 19, so older devices skip this check.
        if (Build.VERSION.SDK_INT >= 19) {
            if (!parent.isAttachedToWindow()) {
                return;
            }
        }

        if (mContext instanceof Activity && !ActivityUtil.isActivityValid((Activity) mContext)) {
            return;
        }
        mIsShown = true;

        super.showAtLocation(parent, gravity, x, y);

        // Every show reloads the gift list, so changes made while the popup was hidden get picked
        // up.
        refreshGiftData();
    }

    /**
     * Ignored while the popup is hidden; the next show reloads anyway.
     */
    public void onGiftDataChanged() {
        if (mIsShown) {
            refreshGiftData();
        }
    }

    /**
     * Pushes showGifts into the adapter and sets the indicator's page count. It does nothing
     * unless the popup is shown and the views are bound.
     */
    final void updateGridPages() {
        if (!mIsShown || gridPageAdapter == null || mViewPager == null || mIndicator == null) {
            return;
        }

        gridPageAdapter.setGifts(showGifts);
        // For example, 23 gifts gives ceil(2.3) = 3 pages, and 0 gifts gives 0.
        int pageSum = (int) Math.ceil(showGifts.size() / 10.0);//获取总的页数
        mIndicator.setMaxNum(pageSum);

        // Bag counts go on the gift objects after they are handed to the adapter, so the adapter
        // sees the counts through the same objects.
        applyBagCounts();
    }

    private View inflateContentView(LayoutInflater inflater) {

        View view = inflater.inflate(R.layout.popup_window_gift, null);
        bindViews(view);
        bindListeners();
        return view;
    }

    /**
     * Compares items by reference, not with equals, so a reloaded list made of new Gift objects
     * counts as changed even when the content is the same.
     */
    private boolean isSameGiftList(List<Gift> oldList, List<Gift> newList) {
        if (oldList == newList) {
            return true;
        }
        if (oldList == null || newList == null || FP.size(oldList) != FP.size(newList)) {
            return false;
        }

        for (int i = 0; i < oldList.size(); i++) {
            if (oldList.get(i) != newList.get(i)) {
                return false;
            }
        }
        return true;
    }

    private void refreshGiftData() {
        if (!mIsInitDataRunning.get()) {
            new GiftInitTask(this).execute();
        }
    }

    /**
     * Copies the model's gift list and filters the copy, so removing items never touches the
     * model's own list. It also chooses the saved selection and starts preloading missing icons.
     */
    final void reloadShowGifts() {
        List<Gift> oldGifts = showGifts;
        showGifts = new ArrayList<Gift>(giftModel.getGifts());
        Logger.debug(TAG, "before file check, showGifts size: %d", showGifts.size());

        Iterator<Gift> iter = showGifts.iterator();
        Set<String> urlSet = new HashSet<>();
        while (iter.hasNext()) {
            Gift gift = iter.next();
            long propsId = gift.getPropsId();

            // Two fixed props ids are kept even when hidden or unusable; they are forced visible
            // and usable, and so they change the shared Gift objects.
            if (!gift.isVisible() || !gift.isUsable()) {
                if (propsId != 210025L && propsId != 210026L) {
                    iter.remove();
                    continue;
                } else {
                    gift.setVisible(true);
                    gift.setUsable(true);
                }
            }

            // This props id is dropped when the red-packet personal setting is negative; otherwise
            // each reload reports that its entry was seen, with the viewer's role.
            if (propsId == 210025L && redPacketModel.getSettings().personalSetting < 0) {//红包设置为负数时不显示红包入口
                iter.remove();
                continue;
            } else if (propsId == 210025L) {
                LiveStatHelper.LiveStatus liveStatus = liveModel.isSelfLinkUser()
                        ? LiveStatHelper.LiveStatus.LINK_USER
                        : LiveStatHelper.LiveStatus.AUDIENCE;
                LiveStatHelper.INSTANCE.reportSeeLuckyMoneyEntry(liveStatus);
            }

            // A gift is removed if its static icon or any frame in its sequence is not on disk.
            // Every missing URL goes into urlSet, so one preload call fetches them all.
            boolean hasResFileMiss = false;
            if (gift.getDesc() != null && !FileUtil.isGiftIconExists(gift.getDesc().getStaticIcon())) {
                Logger.warn(TAG, "%s has not been saved.", gift.getDesc().getStaticIcon());
                hasResFileMiss = true;
                urlSet.add(gift.getDesc().getStaticIcon());
            }

            if (gift.getDesc() != null && !FP.empty(gift.getDesc().getSequenceList())) {
                for (int i = 0; i < gift.getDesc().getSequenceList().size(); ++i) {
                    String iconUrl = gift.getDesc().getSequenceList().get(i);
                    if (!FileUtil.isGiftIconExists(iconUrl)) {
                        Logger.warn(TAG, "%s has not been saved.", iconUrl);
                        hasResFileMiss = true;
                        urlSet.add(iconUrl);
                    }
                }
            }

            if (hasResFileMiss) {
                iter.remove();
            }
        }

        Logger.debug(TAG, "after file check, showGifts size: %d", showGifts.size());

        // Reads the saved props id again, so the selection becomes null if that gift was filtered
        // out.
        currentSelectedGift = findSelectedGift(showGifts);

        giftModel.preloadImages(urlSet);

        // Skips the grid rebuild when the filtered list is the same set of objects as before.
        if (!isSameGiftList(oldGifts, showGifts)) {
            mHandler.post(new GiftUpdateRunnable(this));
        }
    }

    /**
     * Loops over each owned prop for each shown gift. A gift with no owned entry keeps whatever
     * bag count it already had.
     */
    private void applyBagCounts() {
        if(!FP.empty(giftModel.getPayProps())) {
            for (UserPropsResponse.PropsItem propsItem : giftModel.getPayProps()) {
                for (Gift gift : showGifts) {
                    if (propsItem.propsId == gift.getPropsId()) {
                        gift.setBagCount(propsItem.count);
                    }
                }
            }
        }
    }

    /**
     * Returns null when the saved id matches no shown gift.
     */
    private Gift findSelectedGift(List<Gift> currentGifts) {
        long selectedId = AppPreferences.getSelectedGiftId(mContext);
        for (Gift item : currentGifts) {
            if (item.getPropsId() == selectedId) {
                return item;
            }
        }
        return null;
    }

    private void bindViews(View view) {
        mLayoutCoverView = (GiftListCoverView) view.findViewById(R.id.layout_cover_view);
        mViewPager = (ViewPager) view.findViewById(R.id.vp_content);
        mIndicator = (FlowIndicator) view.findViewById(R.id.indicator_gift);
        gridPageAdapter = new GiftPageAdapter(mContext, PAGE_SIZE, SPAN_COUNT);
        gridPageAdapter.setOnGiftSelectedListener(this);
        mViewPager.setAdapter(gridPageAdapter);

        tvSend = (TextView) view.findViewById(R.id.tv_gift_send);
        tvBalance = (TextView) view.findViewById(R.id.tv_gift_balance);
        tvPay = (TextView) view.findViewById(R.id.tv_gift_pay);
        ivGiftBanner = (GiftIconView) view.findViewById(R.id.iv_gift_banner);
        // A balance of -1 is shown as 0.
        if (payModel.getBalance() != -1) {
            tvBalance.setText(formatBalance(payModel.getBalance()));
        } else {
            tvBalance.setText(formatBalance(0));
        }

        comboControllerView = (GiftComboControllerView) view.findViewById(R.id.view_combo_controller);
        comboView = comboControllerView.getPrimaryButton();
    }


    /**
     * Clearing mIsShown stops later data-change callbacks and grid updates until the next show.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        mLayoutCoverView.setVisibility(View.GONE);

        mIsShown = false;
    }

    /**
     * Marks the rookie-gift model as drawing and shows the cover layer over the grid.
     */
    public void highlightRookieGift() {
        mRookieGiftModel.setDrawing(true);
        mLayoutCoverView.setVisibility(View.VISIBLE);
    }

    private void bindListeners() {
        mLayoutCoverView.setListener(new GiftListCoverListener(this));
        mViewPager.addOnPageChangeListener(new GiftPageChangeListener(this));
        tvSend.setOnClickListener(this);
        tvPay.setOnClickListener(new GiftPayClickListener(this));
        comboView.setOnCountDownListener(new GiftComboCountListener(this));
        comboView.setOnTouchListener(new GiftComboTouchListener(this));
        comboControllerView.setOnComboToListener(new GiftComboToListener(this));
    }

    /**
     * One of three paths is taken. The red-packet props id opens the creation window, reports the
     * click and closes the popup. When isGiftSendable holds, an event is posted and nothing is
     * spent. Otherwise a new combo id is started with count 1, and the gift is sent only if
     * spending it succeeds.
     */
    final void sendCurrentGift() {
        if (currentSelectedGift != null && currentSelectedGift.getPropsId() == 210025L) {
            NotificationCenter.INSTANCE.getObserver(RedPacketModel.RPCreateWindowListener.class)
                    .showRPCreateWindow();

            LiveStatHelper.LiveStatus liveStatus = liveModel.isSelfLinkUser()
                    ? LiveStatHelper.LiveStatus.LINK_USER
                    : LiveStatHelper.LiveStatus.AUDIENCE;
            LiveStatHelper.INSTANCE.reportClickLuckyMoneyEntry(liveStatus);

            dismiss();
        } else if (isGiftSendable(currentSelectedGift)) {
            de.greenrobot.event.EventBus.getDefault().post(EventMessage.of(11));
        } else {
            comboId = giftModel.buildSequenceIdForProp(mContext, uid);
            comboCountMap.put(comboId, 1);
            if (consumeGifts(1)) {
                sendGiftsToServer(comboId, 1);
            }
        }
    }

    /**
     * comboCount is the total for the current combo, so the part already recorded in comboCountMap
     * is subtracted first. For example, a total of 5 with 3 recorded sends 2.
     */
    void sendComboGifts(int comboCount) {
        LiveStatHelper.INSTANCE.reportSendQuotaComboGifts(comboCount);
        if (comboCountMap.containsKey(comboId)) {
            comboCount -= comboCountMap.get(comboId);
        }
        if (consumeGifts(comboCount)) {
            Logger.info(TAG, "sendGiftsByComboType combo count:" + comboCount);
            sendGiftsToServer(comboId, comboCount);
        }
    }

    /**
     * Exits early when no gift is selected, but still calls the listener before sending, so
     * onSendGiftClickListener must be set first.
     */
    private void sendGiftsToServer(String comboId, int count) {
        if (currentSelectedGift == null) {
            return;
        }
        onSendGiftClickListener.onSendGiftClick();
        if (giftModel.sendGift(mContext, currentSelectedGift, liveModel.getLid(), liveModel.getHostUid(), count, comboId)) {
            // A gift priced over 200 is locked after its first successful send, which disables
            // tvSend. While locked, later sends still reach the server but return before combo
            // mode is considered. A price of exactly 200 takes neither branch.
            if (currentSelectedGift.getMiBiPrice() > 200) {
                if (!getCanSendValuableGift(currentSelectedGift.getPropsId())) {
                    return;
                }
                setCanSendValuableGift(false, currentSelectedGift.getPropsId());
            }
            if (currentSelectedGift.getMiBiPrice() < 200 && !isGiftSendable(currentSelectedGift)) {
                startComboMode();
            }

        }
    }

    /**
     * True only when a gift is given and the model reports a balance of exactly zero for it.
     */
    private boolean isBagEmpty(Gift gift) {
        return gift != null && giftModel.getBalanceOf(gift.getPropsId()) == 0;
    }

    private boolean isGiftSendable(Gift gift) {
        return giftModel.isLuckGift(gift) && isBagEmpty(gift);
    }

    /**
     * Does nothing once isComboMode is true, and does not set the flag itself. Lucky gifts hide
     * the combo-to buttons.
     */
    private void startComboMode() {
        if (!isComboMode) {

            // 默认为enable
            if (comboControllerView != null) {
                comboControllerView.setAllComboToButtonEnabled(true);
                comboControllerView.setAllComboToButtonsVisibility(giftModel.isLuckGift(currentSelectedGift) ? View.GONE : View.VISIBLE);
            }
            getToComboAnimSet().start();
            comboView.startCountDown();
            startSendGifts();
        }
    }


    /**
     * Order matters: the controller is disabled, then the exit animation plays, then pending taps
     * are sent, and only after that is the timer stopped.
     */
    public void turnToNormalMode() {
        if (isComboMode) {
            // 消失时为disabled
            if (comboControllerView != null) {
                comboControllerView.setAllComboToButtonEnabled(false);
            }
            playNormalModeTransition();
            sendPendingCombo();
            stopSendGifts();
        }
    }

    /**
     * Puts the combo button back to its normal scale and position and hides the controller, then
     * cancels any pop-in still running. Without that cancel, the animation would scale the button
     * again after the reset.
     */
    public void initMode() {

        tvSend.setVisibility(View.VISIBLE);
        isComboMode = false;
        comboView.setTranslationX(0);
        comboView.setTranslationY(0);
        comboView.setScaleX(1);
        comboView.setScaleY(1);
        comboControllerView.setVisibility(View.GONE);
        comboView.stopCountDown();
        comboView.setEnabled(true);

        if (getToComboAnimSet().isRunning() || getToComboAnimSet().isStarted()) {
            getToComboAnimSet().cancel();
        }
    }


    /**
     * No-op listener, so a subclass can override just the callbacks it needs.
     */
    class EmptyAnimatorListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {

        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

    /**
     * Built on first use and reused after that. The button pops in with scale 0 → 1.1 → 1 over 200
     * ms.
     */
    private AnimatorSet getToComboAnimSet() {
        if (toComboAnimSet != null) {
            return toComboAnimSet;
        }

        toComboAnimSet = new AnimatorSet();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(comboView, View.SCALE_X, 0f, 1.1f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(comboView, View.SCALE_Y, 0f, 1.1f, 1f);
        toComboAnimSet.setDuration(200);
        toComboAnimSet.playTogether(anim1, anim2);
        toComboAnimSet.addListener(new GiftComboAnimatorListener2(this));

        return toComboAnimSet;
    }

    /**
     * Built once and then reused. It is the reverse pop, with scale 1 → 1.1 → 0 over 200 ms.
     */
    private AnimatorSet getToNormalAnimSet() {
        if (toNormalAnimSet != null) {
            return toNormalAnimSet;
        }

        toNormalAnimSet = new AnimatorSet();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(comboView, View.SCALE_X, 1f, 1.1f, 0f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(comboView, View.SCALE_Y, 1f, 1.1f, 0f);
        toNormalAnimSet.setDuration(200);
        toNormalAnimSet.playTogether(anim1, anim2);
        toNormalAnimSet.addListener(new GiftComboAnimatorListener(this));

        return toNormalAnimSet;
    }

    /**
     * Press feedback that grows the button from 1 to 1.2 over 100 ms.
     */
    final AnimatorSet getComboAnimSetDown() {
        if (comboAnimSetDown != null) {
            return comboAnimSetDown;
        }

        comboAnimSetDown = new AnimatorSet();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(comboView, View.SCALE_X, 1f, 1.2f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(comboView, View.SCALE_Y, 1f, 1.2f);
        comboAnimSetDown.setDuration(100);
        comboAnimSetDown.playTogether(anim1, anim2);

        return comboAnimSetDown;
    }

    /**
     * Release feedback that springs back with 1.2 → 0.9 → 1 over 200 ms, starting where the press
     * animation ends.
     */
    final AnimatorSet getComboAnimSetUp() {
        if (comboAnimSetUp != null) {
            return comboAnimSetUp;
        }

        comboAnimSetUp = new AnimatorSet();

        ObjectAnimator anim1 = ObjectAnimator.ofFloat(comboView, View.SCALE_X, 1.2f, 0.9f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(comboView, View.SCALE_Y, 1.2f, 0.9f, 1f);
        comboAnimSetUp.setDuration(200);
        comboAnimSetUp.playTogether(anim1, anim2);

        return comboAnimSetUp;
    }

    /**
     * The button shrink waits until the controller's buttons finish moving, plus 50 ms. For
     * example, a 300 ms button animation gives a 350 ms delay.
     */
    private void playNormalModeTransition() {
        AnimatorSet buttonAnim = comboControllerView.createButtonTranslateAnimatorSet();
        getToNormalAnimSet().setStartDelay(buttonAnim.getDuration() + 50);

        // Neither animation is restarted while either one is still in progress, so repeated calls
        // cannot stack transitions.
        if (!buttonAnim.isStarted() && !buttonAnim.isRunning()) {
            if (!getToNormalAnimSet().isStarted() && !getToNormalAnimSet().isRunning()) {
                buttonAnim.start();
                getToNormalAnimSet().start();
            }
        }
    }


    //下面是对外提供的接口

    public void setBalance(int balance) {
        tvBalance.setText(formatBalance(balance));
    }

    /**
     * Reads the balance back from the shown text, so it holds only the last value passed to
     * setBalance or shown by bindViews. For example, "1,234" becomes 1234.
     */
    public int getBalance() {
        // the balance text is shown with grouping separators
        return Integer.valueOf(tvBalance.getText().toString().replaceAll("[^0-9-]", ""));
    }

    public void setGiftPackage(List<UserPropsResponse.PropsItem> items) {
        if (items != null) {
            for (UserPropsResponse.PropsItem item : items) {
                setGiftBagCount(item.count, item.propsId);
            }
        }
    }

    /**
     * Returns 0 when the props id is not among the shown gifts.
     */
    public int getBagCountByProId(long proId) {
        for (Gift gift : showGifts) {
            if (proId == gift.getPropsId()) {
                return gift.getBagCount();
            }
        }
        return 0;
    }

    /**
     * Updates every shown gift with this props id and tells the adapter about each one.
     */
    public void setGiftBagCount(int count, long prosId) {
        for (Gift gift : showGifts) {
            if (prosId == gift.getPropsId()) {
                gift.setBagCount(count);
                if (gridPageAdapter != null) {
                    gridPageAdapter.updateItem(count, prosId);
                }
            }
        }
    }

    public boolean isComboMode() {
        return isComboMode;
    }

    public void setIsComboMode(boolean isComboMode) {
        this.isComboMode = isComboMode;
    }

    /**
     * Locking disables tvSend whichever gift is selected. Unlocking re-enables it only when the id
     * matches the current gift.
     */
    public void setCanSendValuableGift(boolean canSendValuableGift, long propsId) {
        valuableMap.put(propsId, canSendValuableGift);
        if (canSendValuableGift) {
            if(currentSelectedGift != null && propsId==currentSelectedGift.getPropsId()) {
                tvSend.setEnabled(true);
            }
        } else {
            tvSend.setEnabled(false);
        }
    }

    public boolean getCanSendValuableGift(long propsId) {
        Boolean canSendValuableGift = valuableMap.get(propsId);
        return canSendValuableGift == null ? true : canSendValuableGift;
    }

    /**
     * Spends one gift for a combo tap. It adds that gift to the pending propCount and to the
     * combo's running total, starting from 0 when the combo id has no entry yet.
     */
    final void increaseComboCount() {
        if (currentSelectedGift == null || !consumeGifts(1)) {
            return;
        } else {
            propCount++;
        }

        int propsCount = this.comboCountMap.get(comboId) == null ? 0 : this.comboCountMap.get(comboId);
        comboCountMap.put(comboId, ++propsCount);

    }

    /**
     * Spends count gifts and returns true on success. Lucky gifts come only from their model
     * balance. Other gifts use their bag first and charge the balance for any shortfall. Gifts
     * with an empty bag are charged fully to the balance.
     */
    private boolean consumeGifts(int count) {
        if (currentSelectedGift == null) {
            return false;
        }

        if (giftModel.isLuckGift(currentSelectedGift)) {
            // When the lucky-gift balance would drop below zero, an event is posted and nothing is
            // spent.
            int balance = giftModel.getBalanceOf(currentSelectedGift.getPropsId()) - count;
            if (balance >= 0) {
                giftModel.setBalance(balance, currentSelectedGift.getPropsId());
                setGiftBagCount(giftModel.getBalanceOf(currentSelectedGift.getPropsId()), currentSelectedGift.getPropsId());
                return true;
            } else {
                de.greenrobot.event.EventBus.getDefault().post(EventMessage.of(11));
                return false;
            }
        } else if (getBagCountByProId(currentSelectedGift.getPropsId()) != 0) {//消耗背包
            int balance = giftModel.getBalanceOf(currentSelectedGift.getPropsId()) - count;
            if (balance >= 0) {
                giftModel.setBalance(balance, currentSelectedGift.getPropsId());
                setGiftBagCount(giftModel.getBalanceOf(currentSelectedGift.getPropsId()), currentSelectedGift.getPropsId());
                return true;
            } else if (deductBalance(-balance)) {
                giftModel.setBalance(0, currentSelectedGift.getPropsId());
                setGiftBagCount(giftModel.getBalanceOf(currentSelectedGift.getPropsId()), currentSelectedGift.getPropsId());
                return true;
            } else {
                return false;
            }
        } else if (deductBalance(count)) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Charges price times count against PayModel's balance. For example, a balance of 1000 with
     * price 100 and count 3 leaves 700. A shortfall posts an event and changes nothing.
     */
    private boolean deductBalance(int count) {
        boolean balanceEnough;
        int withdrawAmount = payModel.getBalance() - currentSelectedGift.getMiBiPrice() * count;
        if (withdrawAmount < 0) { //余额不足
            balanceEnough = false;
            de.greenrobot.event.EventBus.getDefault().post(EventMessage.of(7));

        } else {
            payModel.setWithdrawAmount(withdrawAmount);
            setBalance(payModel.getBalance());
            balanceEnough = true;
        }
        return balanceEnough;
    }

    /**
     * Sends taps that have built up under the current combo id as one request.
     */
    final void sendPendingCombo() {
        if (propCount != 0) {
            sendGiftsToServer(comboId, propCount);
            propCount = 0;
        }
    }

    /**
     * Only one timer runs at a time.
     */
    public void startSendGifts() {
        if (mSubscription != null) {
            return;
        }

        // Ticks come every second and are then delayed another second, so the first tick reaches
        // the main thread about 2 s after subscribing. Ticks the subscriber cannot keep up with
        // are dropped.
        mSubscription = Observable.interval(SEND_GIFT_INTERVAL, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .delay(SEND_GIFT_INTERVAL, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new GiftTimerAction(this), new GiftTimerErrorAction(this));
    }

    private void stopSendGifts() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }


    /**
     * Hides the banner when its status is false. The image and the click target are each set only
     * when their URL is not empty.
     */
    public void setGiftBanner() {
        GiftBannerItem giftBannerItem = giftModel.getJumpBanner();
        if (ivGiftBanner == null || giftBannerItem == null) {
            return;
        }

        if (giftBannerItem.status) {
            ivGiftBanner.setVisibility(View.VISIBLE);
            if (!TextHelper.isEmpty(giftBannerItem.imgUrl)) {
                ivGiftBanner.showImage(giftBannerItem.imgUrl);
            }
            if (!TextHelper.isEmpty(giftBannerItem.jumpUrl)) {
                ivGiftBanner.setOnClickListener(new GiftAdClickListener(this, giftBannerItem));
            }
        } else {
            ivGiftBanner.setVisibility(View.GONE);
        }


    }

    /**
     * Adds grouping separators, so 1234567 becomes "1,234,567".
     */
    private String formatBalance(int balance) {
        DecimalFormat df = new DecimalFormat("#,###");
        return df.format(balance);
    }

    public void setOnSendGiftClickListener(OnSendGiftClickListener listener) {
        onSendGiftClickListener = listener;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_gift_send:
            case R.id.layout_cover_view:
                sendCurrentGift();
                break;
        }
    }

    public interface OnSendGiftClickListener {

        void onSendGiftClick();

    }

    /**
     * Switching to a different gift ends any combo mode and clears the combo id. The new choice is
     * saved to preferences and its send lock is released.
     */
    @Override
    public void onGiftSelected(Gift gift) {
        if (currentSelectedGift != null && currentSelectedGift.getPropsId() != gift.getPropsId()) {
            turnToNormalMode();
            comboId = "";
        }
        AppPreferences.setSelectedGiftId(mContext, gift.getPropsId());
        currentSelectedGift = gift;
        setCanSendValuableGift(true, currentSelectedGift.getPropsId());
    }
}
