/*
 * Scrolls gift bullets right to left across two channels, bottom (0) and top (1). Received and
 * self-sent gifts that carry expand data become BulletEntry objects; each is measured, then
 * queued, with self-sent entries dispatched ahead of others. Enqueueing starts a 100 ms RxJava
 * interval whose ticks call dispatchNextBullet on the main thread. Each tick looks for a free
 * channel, takes the next entry, stamps its timing and adds a fresh BulletItemView animated by a
 * ViewPropertyAnimator; BulletAnimatorListener removes the view when the animation ends. Width and
 * speed are set by ViewWidthUpdater after layout, and release cancels all running animations and
 * stops the timer.
 */
package com.yy.ourtimes.widget.bulletview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.hjc.platform.FP;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.entity.gift.GiftExpandData;
import com.yy.ourtimes.entity.gift.GiftSendRecord;
import com.yy.ourtimes.entity.gift.ReceiveGiftInfo;
import com.yy.ourtimes.model.LiveModel;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.util.DisplayUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 礼物飞屏的容器View
 */
public class BulletView extends LinearLayout{

    private static final String TAG = "BulletView";

    /**
     * Used by measureEntry as the assumed pixel width of each character.
     */
    private static final int TEXT_SIZE = DisplayUtil.spToPx(16);
    /**
     * Caps the nickname's share of the width estimate.
     */
    private static final int MAX_NICKNAME_WIDTH = DisplayUtil.dpToPx(94);

    private static final int MAX_CACHE_VIEW_NUM = 8;


    /**
     * Shared layout params, centred vertically and aligned to the end, so every item rests at the
     * container's right edge before translation.
     */
    private FrameLayout.LayoutParams mLayoutParams;
    private Context mContext;

    private View mContentView;

    private ViewGroup mVgTop;
    ViewGroup mVgBottom;

    private int mBaseWidth;

    /**
     * 飞屏动画时长
     */
    static int SHOW_DURATION_IN_MILLIS = 10000;

    /**
     * 飞屏容器宽度
     */
    int VIEW_WIDTH;

    /**
     * 飞屏速度，像素/毫秒
     */
    float mSpeed;

    /**
     * 非本人用户发的。未播放的。
     */
    private Queue<BulletEntry> mOthersQueue;
    /**
     * 本人发的。_未播放的。
     */
    private Queue<BulletEntry> mSelfQueue;

    /**
     * 本人发的。已播放的。
     */
    private List<Long> mSelfShootMillisList;

    /**
     * The last entry dispatched on each channel. Both start as empty entries with expireMillis 0,
     * so the first expiry check passes.
     */
    private BulletEntry mTopLastItem;
    private BulletEntry mBottomLastItem;

    /**
     * 计时器
     */
    Subscription mSubscription;

    /**
     * Animators that have started and not yet ended, kept so release can cancel them.
     */
    final List<ViewPropertyAnimator> mAnimators;

    /**
     * Set by release so BulletAnimatorListener leaves mAnimators alone while cancelAnimators
     * iterates it.
     */
    boolean mIsReleasing = false;

    @InjectBean
    private LiveModel liveModel;

    @InjectBean
    private UserModel mUserModel;

    private Activity mActivity;

    public BulletView(Context context) {
        super(context);
        mSelfShootMillisList = new ArrayList<>();
        mSelfQueue = new LinkedList<>();
        mOthersQueue = new LinkedList<>();

        mTopLastItem = new BulletEntry();
        mBottomLastItem = new BulletEntry();
        mAnimators = new ArrayList<>();

        init(context);
    }

    public BulletView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSelfShootMillisList = new ArrayList<>();
        mSelfQueue = new LinkedList<>();
        mOthersQueue = new LinkedList<>();

        mTopLastItem = new BulletEntry();
        mBottomLastItem = new BulletEntry();

        mAnimators = new ArrayList<>();

        init(context);
    }

    public BulletView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSelfShootMillisList = new ArrayList<>();
        mSelfQueue = new LinkedList<>();
        mOthersQueue = new LinkedList<>();

        mTopLastItem = new BulletEntry();
        mBottomLastItem = new BulletEntry();

        mAnimators = new ArrayList<>();

        init(context);
    }

    private void init(Context context) {
        DI.inject(this);

        mContext = context;

        mContentView = LayoutInflater.from(context).inflate(R.layout.layout_bullet_view, this);
        mVgBottom = (ViewGroup) mContentView.findViewById(R.id.vg_bottom);
        mVgTop = (ViewGroup) mContentView.findViewById(R.id.vg_top);


        mLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mLayoutParams.gravity = Gravity.CENTER_VERTICAL | Gravity.END;

        this.mBaseWidth = DisplayUtil.dpToPx(52);

        // post runs after layout, so ViewWidthUpdater reads a measured width instead of 0.
        mVgBottom.post(new ViewWidthUpdater(BulletView.this));
    }

    public void release() {
        // The flag is set before cancelling because cancelled animators call back into
        // BulletAnimatorListener, which checks it.
        mIsReleasing = true;

        cancelAnimators();
        clear();
    }

    private void cancelAnimators() {
        Iterator<ViewPropertyAnimator> iterator = mAnimators.iterator();
        while(iterator.hasNext()) {
            ViewPropertyAnimator animator = iterator.next();
            animator.cancel();
            iterator.remove();
        }
    }

    public void clear() {
        mVgBottom.removeAllViews();
        mVgTop.removeAllViews();

        unsubscribeTimer();
    }

    private void unsubscribeTimer() {
        if (mSubscription != null) {
            mSubscription.unsubscribe();
            mSubscription = null;
        }
    }

    /**
     * 接收到礼物时回调
     */
    public void onReceiveGift(ReceiveGiftInfo giftInfo) {

        // parseExpand fills the expand data; gifts without it produce no bullet.
        giftInfo.parseExpand();

        GiftExpandData giftExpandData = giftInfo.getExpandData();

        if (giftExpandData != null) {
            // Builds a UserInfo from the gift's fields because the item view needs the nickname,
            // uid and avatar url.
            UserInfo userInfo = new UserInfo();
            userInfo.setNick(giftInfo.getNick());
            userInfo.setUid(giftInfo.getUid());
            userInfo.setHeaderUrl(giftInfo.getHeaderUrl());
            userInfo.setSex(giftExpandData.sex);
            enqueueBullet(giftExpandData, userInfo);
        }

    }

    /**
     * 自己发送礼物的时候回调
     */
    public void onSendGift(GiftSendRecord giftRecord) {

        giftRecord.parseExpand();

        final GiftExpandData giftExpandData = giftRecord.getExpandData();
        if (giftExpandData != null) {
            Logger.info(TAG, "self send bullet");
            // A self-sent gift uses the logged-in user's own info as the sender.
            enqueueBullet(giftExpandData, mUserModel.getUserInfo());
        } else {
            Logger.info(TAG, "SendGiftExpandData is null");
        }
    }

    /**
     * 加入发送队列
     */
    private void enqueueBullet(GiftExpandData data, UserInfo userInfo) {
        BulletEntry entry = new BulletEntry();

        entry.giftData = data;
        entry.userInfo = userInfo;

        // startTimer does nothing while a subscription exists, so repeated enqueues share one
        // timer.
        startTimer();

        // Measuring before classifying ensures textWidth is set by the time the entry is
        // dispatched.
        measureEntry(entry);

        classifyEntry(entry);
    }

    private void startTimer() {
        if (mSubscription != null) {
            return;
        }

        // Ticks are produced on the io scheduler and delivered on the main thread, so dispatching
        // can touch views. onBackpressureDrop discards ticks the main thread cannot keep up with
        // instead of buffering them.
        mSubscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TimerSubscriber(BulletView.this), new TimerErrorHandler(BulletView.this));
    }

    /**
     *
     * 获取下一个要播放的Item
     */
    final void dispatchNextBullet() {
        int activeChannel = getBulletChannelIndex();
        if (activeChannel >= 0) {
            BulletEntry entry = pollNextEntry();
            if (entry != null) {
                entry.channel = activeChannel;
                entry.createdMillis = System.currentTimeMillis();
                // Expiry is the time the bullet needs to move its own width at mSpeed, when it has
                // fully left its starting spot at the right edge and the channel can take the next
                // one. Example: textWidth 300 at 0.216 px/ms gives about 1388 ms.
                entry.expireMillis = entry.createdMillis + (long) ((float) entry.textWidth / mSpeed);

                // Recorded as the channel's last item for the next expiry check in
                // getBulletChannelIndex.
                if (activeChannel == 0) {
                    mBottomLastItem = entry;
                } else if (activeChannel == 1) {
                    mTopLastItem = entry;
                }
                addToChannel(entry);
            }
        }
    }

    /**
     * 显示到通道
     */
    private void addToChannel(BulletEntry entry) {

        ViewGroup activeContainer;
        // Channel 1 goes to the top container; any other value goes to the bottom.
        if (entry.channel == 1) {
            activeContainer = mVgTop;
        } else {
            activeContainer = mVgBottom;
        }

        // Each dispatch builds and fills a new item view.
        BulletItemView itemView = obtainItemView(entry.giftData, entry.userInfo);
        itemView.setVisibility(View.INVISIBLE);
        activeContainer.addView(itemView, mLayoutParams);

        startScroll(activeContainer, itemView, entry.textWidth);
    }

    /**
     * 获取一个飞屏View并填充数据
     */
    private BulletItemView obtainItemView(GiftExpandData giftInfo, UserInfo userInfo) {
        BulletItemView itemView = null;
        if (null == itemView) {
            itemView = createItemView(giftInfo, userInfo);
            Log.d("bulletCache", "new view");
        } else {

            Log.d("bulletCache", "hit cache");
        }

        // Filled with the current live id from LiveModel and the gift's barrage text.
        itemView.populateView(liveModel.getLid(), giftInfo.barrage, userInfo);
        return itemView;
    }

    private BulletItemView createItemView(GiftExpandData giftInfo, UserInfo userInfo) {
        return new BulletItemView(mActivity);
    }

    /**
     * 从队列取下一个任务
     */
    private BulletEntry pollNextEntry() {
        // The self queue is drained completely before any other user's entry is taken.
        if (mSelfQueue.size() > 0) {
            return mSelfQueue.poll();
        } else if (mOthersQueue.size() > 0) {
            return mOthersQueue.poll();
        } else {
            return null;
        }
    }

    /**
     * 获取要显示飞屏的通道，没有空闲通道时返回-1
     */
    private int getBulletChannelIndex() {
        // The choice runs in order: bottom if it is empty, then top if it is empty, then bottom if
        // its last bullet has expired, then top if its last bullet has expired, otherwise -1.
        // Example: both channels are busy, bottom expires at now+200 and top at now-50, so 1 is
        // chosen. When both have expired, bottom wins.
        int idleChannelIndex = -1;

        long now = System.currentTimeMillis();
        long bottomLastExpire = mBottomLastItem.expireMillis;
        long topLastExpire = mTopLastItem.expireMillis;

        int bottomCount = mVgBottom.getChildCount();
        int topCount = mVgTop.getChildCount();

        if (bottomCount == 0) {
            idleChannelIndex = 0;
        } else {
            if (bottomCount > 0 && topCount == 0) {
                idleChannelIndex = 1;
            } else {
                if (bottomLastExpire < now){
                    idleChannelIndex = 0;
                } else if (topLastExpire < now) {
                    idleChannelIndex = 1;
                }

            }
        }
        return idleChannelIndex;
    }

    private void classifyEntry(BulletEntry entry) {
        UserInfo giftSender = entry.userInfo;

        // Entries with no sender are dropped.
        if (giftSender != null) {
            long senderUid = giftSender.getUid();
            // A gift is treated as self-sent when the sender uid equals the login session's uid.
            boolean isFromSelf = senderUid == LoginSessionManager.getInstance().getUid();
            if (isFromSelf) {// 自己发的礼物走这里

                // The first self-sent entry with a given bulletShootTime is queued and its time
                // recorded. A later entry with the same time is dropped and the record removed, so
                // each recorded time suppresses exactly one repeat.
                Long bulletShootTime = entry.giftData.bulletShootTime;
                if (mSelfShootMillisList.contains(bulletShootTime)) {
                    // 已经显示过的不重复显示
                    mSelfShootMillisList.remove(bulletShootTime);
                } else {
                    mSelfShootMillisList.add(bulletShootTime);
                    mSelfQueue.add(entry);
                }

            } else {// 其他用户发的礼物

                mOthersQueue.add(entry);
            }
        }
    }

    private void measureEntry(BulletEntry entry) {
        GiftExpandData giftData = entry.giftData;

        if (giftData != null && !FP.empty(giftData.barrage) && entry.userInfo != null) {
            // Every character is counted as TEXT_SIZE wide. Example at 3x density (TEXT_SIZE 48,
            // base 156, cap 282): a 5-character nickname gives 240, and 10 gift characters give
            // 480, for a total of 876.
            int nickWidth = Math.min(entry.userInfo.getNick().length() * TEXT_SIZE, MAX_NICKNAME_WIDTH);
            int textWidth = mBaseWidth + nickWidth + (giftData.barrage.length() * TEXT_SIZE);
            entry.textWidth = textWidth;
        }
    }

    /**
     * start to scroll item view from right to left.
     */
    private void startScroll(ViewGroup activeContainer, BulletItemView itemView, int textWidth) {
        // The full travel distance is the container width plus the item's own width.
        int scrollWidth = VIEW_WIDTH + textWidth;
        float duration = scrollWidth * 1.0f / mSpeed;

        // 开场, 在容器右侧, 外面
        itemView.setTranslationX(textWidth);

        ViewPropertyAnimator animator = itemView.animate();

        // 滚到容器左侧外面
        animator.withLayer().translationX(VIEW_WIDTH * -1);

        // Tracked so release can cancel it; BulletAnimatorListener removes it when the animation
        // ends.
        mAnimators.add(animator);

        animator.setInterpolator(new LinearInterpolator());
        // Linear motion with this duration keeps every bullet at the same pixel speed whatever its
        // width.
        animator.setDuration((long) duration);
        animator.setListener(new BulletAnimatorListener(BulletView.this, itemView, activeContainer, animator));
        animator.start();
    }

    void recycleItemView(BulletItemView itemView) {
    }

    /**
     * This must be set before any bullet is dispatched, because createItemView uses the activity
     * as the item view's context.
     */
    public void setActivity(Activity activity) {
        this.mActivity = activity;
    }
}
