/*
 * Shows a fans' devoted value as grouped digits inside a string resource and moves the shown
 * number toward a target in steps. init sets target and shown value together, while setValue and
 * addValue change only the target. computeIncrement then derives a step of one tenth of the
 * remaining gap. scheduleUpdate either snaps straight to the target or starts a 100 ms main-thread
 * interval whose ticks go to LiveFansIntimacyTick; release stops that interval.
 */
package com.yy.ourtimes.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.yy.ourtimes.R;
import com.yy.ourtimes.util.RxUtils;

import java.text.DecimalFormat;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Live shows fans intimacy
 */
public class LiveFansIntimacyView extends FrameLayout{
    private static final String TAG = "LiveFansIntimacyView";
    private DecimalFormat mDevotedValueFormat = new DecimalFormat("#,###");
    private Context mContext;
    private TextView mTvDevotedValue;

    long mFansDevotedValue;
    /**
     * Value the display moves from; the target is mFansDevotedValue.
     */
    long mCurrentValue;
    int mIncrementValue;

    Subscription mSubscription;

    public LiveFansIntimacyView(Context context) {
        super(context);

        initView(context);
    }

    public LiveFansIntimacyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public LiveFansIntimacyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView(context);
    }

    private void initView(Context context){
        inflate(context, R.layout.layout_fans_devoted_value, this);
        mContext = context;
        mTvDevotedValue = (TextView) findViewById(R.id.tv_fans_devoted_value);
    }

    private void resetValues(){
        mFansDevotedValue =0;
        mCurrentValue = 0;
        mIncrementValue = 0;
    }

    public void init(long defaultDevotedValue){
        resetValues();
        mFansDevotedValue = defaultDevotedValue;
        mCurrentValue = defaultDevotedValue;
        setText(defaultDevotedValue);
    }

    public void setValue(long devotedValue){
        mFansDevotedValue = devotedValue;
        computeIncrement();
        scheduleUpdate();
    }

    public void addValue(long gain) {
        mFansDevotedValue += gain;
        computeIncrement();
        scheduleUpdate();
    }

    private void computeIncrement() {
        // Step is the gap divided by 10, rounded: target 1000 and current 950 give 5. A gap of 4
        // gives round(0.4) = 0, and so does -5, since round(-0.5f) = 0; such gaps are not animated
        // and scheduleUpdate snaps to the target.
        mIncrementValue = Math.round((mFansDevotedValue - mCurrentValue) * 1.0f / 10);
    }

    public long getValue() {
        return mFansDevotedValue;
    }

    private void scheduleUpdate() {

        if (mIncrementValue == 0) {
            RxUtils.unsubscribe(mSubscription);
            mCurrentValue = mFansDevotedValue;
            setText(mFansDevotedValue);
        } else {
            // An interval already running is left in place, so repeated setValue or addValue calls
            // don't start a second timer.
            if (mSubscription == null || mSubscription.isUnsubscribed()) {
                mSubscription = Observable.interval(100, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LiveFansIntimacyTick(this), RxUtils.errorAction(TAG));
            }
        }
    }

    final void setText(long value) {
        // "#,###" groups thousands, e.g. 1234567 becomes "1,234,567" with the default locale's
        // separator.
        String str = mDevotedValueFormat.format(value);
        String showText = mContext.getString(R.string.fans_devoted_value, str);
        mTvDevotedValue.setText(showText);
    }

    public void release() {
        // Call when the view goes away; otherwise the interval keeps emitting ticks.
        RxUtils.unsubscribe(mSubscription);
    }
}
