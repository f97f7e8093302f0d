/*
 * RxJava function that turns each incoming string into the live model's reportLiveSnapshot
 * observable, paired with the query string fixed when the function was built.
 */
package com.yy.ourtimes.activity.live;

import rx.Observable;
import rx.functions.Func1;

class LiveQueryFunc implements Func1<String, Observable<Boolean>> {
    final WatchLiveActivity activity;
    final String query;

    LiveQueryFunc(WatchLiveActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public Observable<Boolean> call(String s) {
        return queryLive(s);
    }

    public Observable<Boolean> queryLive(String s) {
        return activity.liveModel.reportLiveSnapshot(s, query);
    }
}
