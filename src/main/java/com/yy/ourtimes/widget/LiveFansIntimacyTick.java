/*
 * Timer step that raises the view's displayed intimacy value by mIncrementValue on each emission,
 * ignoring the emitted number, and stops the subscription once the target is reached.
 */
package com.yy.ourtimes.widget;

import com.yy.ourtimes.util.RxUtils;

import rx.functions.Action1;

class LiveFansIntimacyTick implements Action1<Long> {
    final LiveFansIntimacyView view;

    LiveFansIntimacyTick(LiveFansIntimacyView view) {
        this.view = view;
    }

    @Override
    public void call(Long aLong) {
        increaseValue(aLong);
    }

    public void increaseValue(Long aLong) {
        view.mCurrentValue += view.mIncrementValue;
        // For example, current 90, increment 20 and target 100 give 110, which is clamped to 100
        // before the text is set.
        if (view.mCurrentValue >= view.mFansDevotedValue) { // 更新的值大于设定的值，取消订阅，显示正确的值
            view.mCurrentValue = view.mFansDevotedValue;

            RxUtils.unsubscribe(view.mSubscription);
        }
        view.setText(view.mCurrentValue);
    }
}
