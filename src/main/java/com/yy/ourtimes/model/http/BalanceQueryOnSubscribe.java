/*
 * Starts a balance query each time the observable is subscribed. Each subscription sends one
 * request through the owner's revenue client, and BalanceResponseHandler later caches the reply
 * and emits the amount to that subscriber.
 */
package com.yy.ourtimes.model.http;

import com.yy.ourtimes.entity.pay.UserPropsResponse;
import com.yy.ourtimes.model.request.PayParams;

import rx.Observable;
import rx.Subscriber;

/**
 * Queries the account balance through the revenue client.
 */
class BalanceQueryOnSubscribe implements Observable.OnSubscribe<Integer> {

    final AccountHttpClient owner;

    BalanceQueryOnSubscribe(AccountHttpClient client) {
        owner = client;
    }

    @Override
    public void call(Subscriber<? super Integer> subscriber) {
        // The handler gets this object so it can reach the owner's balance state, along with the
        // subscriber it must finish.
        owner.revenueClient.request("/query/21/1001", new PayParams.PayRequest(),
                1001,
                new BalanceResponseHandler(this,
                        UserPropsResponse.class,
                        subscriber));
    }
}
