/*
 * Handles the reply to a balance query. A reply with result 1 is cached per uid in the owner's
 * balanceMap, and the first account entry with currency type 24 sets the owner's balance, is sent
 * to GetAccountMoneyInfo observers and is emitted to the subscriber. Every path ends with
 * onCompleted, so failures and replies without that account finish the stream with no value and no
 * onError.
 */
package com.yy.ourtimes.model.http;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.pay.UserPropsResponse;
import com.yy.ourtimes.model.callback.PayCallbacks;
import com.yy.ourtimes.util.ListUtils;

import java.util.HashMap;

import rx.Subscriber;

/**
 * Handles the balance query response of {@link BalanceQueryOnSubscribe}.
 */
class BalanceResponseHandler extends HttpCallback<UserPropsResponse> {

    final BalanceQueryOnSubscribe parent;
    final Subscriber subscriber;

    BalanceResponseHandler(BalanceQueryOnSubscribe loadUserOnSubscribe, Object typeRef, Subscriber subscriber) {
        super(typeRef);
        parent = loadUserOnSubscribe;
        this.subscriber = subscriber;
    }

    @Override
    public void onSuccess(UserPropsResponse balanceResponse) {
        Logger.info("UserInfoClient", "queryBalance success----------------->" + (balanceResponse == null ? "" : balanceResponse.toString()));
        if (balanceResponse != null && balanceResponse.result == 1) {
            // The map is created on the first successful reply; a later reply for the same uid
            // overwrites that uid's entry.
            if (parent.owner.balanceMap == null) {
                parent.owner.balanceMap = new HashMap<>();
            }
            parent.owner.balanceMap.put(LoginSessionManager.getInstance().getUid(), balanceResponse);

            if (!ListUtils.isEmpty(balanceResponse.accountList)) {
                for (UserPropsResponse.AccountInfo2 accountInfo : balanceResponse.accountList) {
                    // Only the first matching account counts: the return after completion skips
                    // any later entries and the fallback onCompleted below.
                    if (accountInfo.currencyType == 24) {
                        //余额
                        parent.owner.setBalance(accountInfo.amount);
                        NotificationCenter.INSTANCE.getObserver(PayCallbacks.GetAccountMoneyInfo.class).getBalanceSuccess(accountInfo.amount);
                        subscriber.onNext(accountInfo.amount);
                        subscriber.onCompleted();
                        return;
                    }
                }
            }
        }

        subscriber.onCompleted();
    }

    @Override
    public void onFailure(int i, String s) {
        Logger.info("UserInfoClient", "queryBalance failed----------------->" + s);
        // The failure reaches observers only; the subscriber sees a plain completion.
        NotificationCenter.INSTANCE.getObserver(PayCallbacks.GetAccountMoneyInfo.class).getBalanceFailed(i, s);
        subscriber.onCompleted();
    }
}
