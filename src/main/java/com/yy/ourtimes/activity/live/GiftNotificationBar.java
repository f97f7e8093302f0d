/*
 * A tappable bar for gift notices with three pieces of state: the notice shown now, a single
 * pending slot for a newer notice, and an unread count that drives the more hint. addNotification
 * routes each gift. A repeat of the shown key updates its count in place. A new key either becomes
 * the shown notice through the leave fade or, while one is showing, overwrites the pending slot.
 * The first notice starts a 2-second interval tied to the view, and reset stops it and returns the
 * bar to the empty state.
 */
package com.yy.ourtimes.activity.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.trello.rxlifecycle.RxLifecycle;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.userInfo.UserInfoCardDialog;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.util.TimeFormatter;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 礼物通知条：显示最新的礼物通知，每2秒轮询刷新一次。
 */
public class GiftNotificationBar extends RelativeLayout implements View.OnClickListener{

    public static final String TAG = "GiftNotificationBar";

    /**
     * Mutable holder: key is what addNotification compares to tell a repeat from a new gift. The
     * pending slot is overwritten field by field rather than replaced.
     */
    static class GiftNotice //礼物通知信息
    {
        public String key;   //通知key;
        public long uid;
        public String nick;
        public String photo;
        public String itemName;
        public int num;
        public long timestamp;

        public GiftNotice(String strKey, long uid, String nick, String pic, String itemName, int times, long time) {
            this.key = strKey;
            this.uid = uid;
            this.nick = nick;
            this.photo = pic;
            this.itemName = itemName;
            this.num = times;
            this.timestamp = time;
        }
    }

    private FrameLayout mMainView; //通知条整体显示内容区域
    private View mAnimView;        //通知条里进行透明度动画的区域

    private View mBodyViewNone;    //空状态时，显示的内容
    private View mBodyView;        //通知有数据时，显示的内容

    /*
     * 通知有数据的状态下，各个功能区域
     */
    private TextView mNickText;    //赠送者nick
    TextView mTimeText;            //赠送时间
    private TextView mMessageText; //通知信息描述
    private TextView mMoreText;    //更多通知提示
    private ImageView mArrowView;  //中间的箭头

    Animator mEnterAnim;           //进场动画
    private Animator mLeaveAnim;   //离场动画

    private int mUnreadCount = 0;  //未读通知计数

    /**
     * When true, a new key replaces the shown notice at once instead of going to the pending slot;
     * this class only ever sets it back to false.
     */
    boolean mCanUpdateDirectly = false;

    private Subscription mRefreshTimer; //刷新轮训器，每2秒刷新一次

    int mRefreshTimerCounter = 0; //轮训触发次数计数器

    GiftNotice mCurrentNotification; //显示中的通知
    GiftNotice mLatestNotification;  //刷新周期内的最晚通知

    public GiftNotificationBar(Context context) {
        super(context);
        initView(context, null);
    }

    public GiftNotificationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public GiftNotificationBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    @TargetApi(21)
    public GiftNotificationBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Views must be found before initAnimators and reset, since both use them.
        inflate(context, R.layout.view_gift_notification, this);

        mMainView = (FrameLayout) findViewById(R.id.ll_main);
        mAnimView = findViewById(R.id.ll_anim);

        mBodyViewNone = findViewById(R.id.tv_body_none);
        mBodyView = findViewById(R.id.ll_body);

        mNickText = (TextView) findViewById(R.id.tv_nick);
        mTimeText = (TextView) findViewById(R.id.tv_time);
        mMessageText = (TextView) findViewById(R.id.tv_message);
        mMoreText = (TextView) findViewById(R.id.tv_more);
        mArrowView = (ImageView) findViewById(R.id.iv_arrow);

        setOnClickListener(this);

        initAnimators();

        reset();
    }


    @Override
    public void onClick(View view)
    {
        // Taps do nothing until a notice is shown. The cast requires the bar to sit in a
        // FragmentActivity; otherwise it throws ClassCastException.
        if (mCurrentNotification != null)
        {
            UserInfo info = UserInfoCardDialog.createUserInfo(mCurrentNotification.uid, mCurrentNotification.nick, "", "",
                                                               false, "", false,
                                                               1, 0, 0, 0L, mCurrentNotification.photo);
            UserInfoCardDialog.openCard((FragmentActivity)this.getContext(), info, true);
        }
    }

    private void initAnimators() {
        mEnterAnim = ObjectAnimator.ofFloat(mAnimView, ALPHA, 0, 1);
        mEnterAnim.setDuration(300);

        mLeaveAnim = ObjectAnimator.ofFloat(mAnimView, ALPHA, 1, 0);
        mLeaveAnim.setDuration(300);
        mLeaveAnim.addListener(new GiftNotificationBarAnimListener(this));
    }

    /*
* 礼物通知入口
*/
    public void addNotification(String strKey, long uid, String nick, String photo, String itemName, int num) {
        // Same key as the shown notice: only the count changes, and the text is rebound without
        // animation. The unread count, pending slot and timer are left untouched.
        if (mCurrentNotification != null && mCurrentNotification.key.equals(strKey)) {
            mCurrentNotification.num = num;
            advanceNotification(false);
        } else {
            boolean samePendingKey = false;
            // Example: A arrives first and becomes current, so unread goes to 1. B then fills the
            // pending slot, unread goes to 2 and the hint shows. A second B sets samePendingKey,
            // so unread stays at 2. C overwrites the slot and raises unread to 3.
            if (mCurrentNotification != null && !mCanUpdateDirectly) {
                samePendingKey = mLatestNotification != null && mLatestNotification.key.equals(strKey);
                if (mLatestNotification == null) {
                    mLatestNotification = new GiftNotice(strKey, uid, nick, photo, itemName, num, System.currentTimeMillis());
                } else {
                    mLatestNotification.key = strKey;
                    mLatestNotification.uid = uid;
                    mLatestNotification.nick = nick;
                    mLatestNotification.photo = photo;
                    mLatestNotification.itemName = itemName;
                    mLatestNotification.num = num;
                    mLatestNotification.timestamp = System.currentTimeMillis();
                }
            } else {
                mCurrentNotification = new GiftNotice(strKey, uid, nick, photo, itemName, num, System.currentTimeMillis());
                mCanUpdateDirectly = false;
                advanceNotification(true);
            }

            if (!samePendingKey) {
                ++mUnreadCount;
            }
            mMoreText.setVisibility(hasMoreThanOneUnread() ? VISIBLE : INVISIBLE);

            // Started once and kept until reset. bindView ends it when the view detaches, ticks
            // that can't be handled in time are dropped, and each tick runs on the main thread,
            // where views may be changed.
            if (mRefreshTimer == null)   //启动刷新
            {
                mRefreshTimer = Observable.interval(2, TimeUnit.SECONDS)
                        .compose(RxLifecycle.<Long>bindView(this))
                        .onBackpressureDrop()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new GiftRefreshTimerAction(this), new GiftRefreshErrorAction(this));
            }
        }
    }

    final void advanceNotification(boolean needAnim) {
        // With animation, the leave fade starts and nothing is bound here; without it, the current
        // notice is bound at once.
        if (needAnim) {
            mLeaveAnim.start();
        } else {
            bindNotification();
        }
    }

    /*
* 更新通知数据
*/
    final void bindNotification() {
        if (mCurrentNotification != null) {
            mNickText.setText(mCurrentNotification.nick);
            // The shown time is relative to when the notice was created; a same-key count update
            // does not refresh the timestamp.
            mTimeText.setText(TimeFormatter.formatRelativeTime(mCurrentNotification.timestamp));

            mBodyViewNone.setVisibility(GONE);
            mBodyView.setVisibility(VISIBLE);

            mArrowView.setImageResource(R.drawable.gift_notice_arrow_2);

            mMainView.setEnabled(true);

            // The format gets the count first and the item name second, so the string resource
            // must keep that order.
            String msg = String.format(getContext().getString(R.string.live_gift_notice_message), mCurrentNotification.num, mCurrentNotification.itemName);
            mMessageText.setText(msg);
        }
    }

    /*
 * 重置到默认的没有消息的状态
 */
    public void reset() {
        // The timer is dropped so the next addNotification starts a fresh one.
        if (mRefreshTimer != null) {
            mRefreshTimer.unsubscribe();
            mRefreshTimer = null;
        }

        mBodyViewNone.setVisibility(VISIBLE);
        mBodyView.setVisibility(GONE);

        mArrowView.setImageResource(R.drawable.gift_notice_arrow_1);

        mMainView.setEnabled(false);

        mCurrentNotification = null;
        mLatestNotification = null;

        mUnreadCount = 0;
    }

    /*
* 清除未读通知
*/
    public void clearUnreadState() {
        // Only the hint and the count are cleared; the shown and pending notices stay.
        mMoreText.setVisibility(INVISIBLE);
        mUnreadCount = 0;
    }

    public boolean hasMoreThanOneUnread() {
        return mUnreadCount > 1;
    }
}
