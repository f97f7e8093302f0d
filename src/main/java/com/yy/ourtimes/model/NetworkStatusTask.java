/*
 * An RxJava OnSubscribe task that, when a network is available, reads the network type from the
 * LiveModel's context, logs it and passes it to NetworkStatusChanged observers. The subscriber is
 * completed without an item in both cases.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.NetworkUtils;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.LiveCallbacks;
import com.yy.sdk.crashreport.ReportUtils;

import rx.Observable;
import rx.Subscriber;

class NetworkStatusTask implements Observable.OnSubscribe {

	final LiveModel model;

	NetworkStatusTask(LiveModel model) {
		this.model = model;
	}

	@Override
	public void call(Object o) {
		// The raw OnSubscribe receives an untyped object, which is cast to the Subscriber this
		// task completes.
		reportNetworkStatus((Subscriber<? super String>) o);
	}

	public void reportNetworkStatus(Subscriber<? super String> subscriber) {
		boolean networkAvailable = NetworkUtils.isNetworkAvailable();
		// With no network available, observers are not notified, so going offline is not announced
		// by this task.
		if (networkAvailable) {
			String networkType = ReportUtils.getNetworkType(model.context);
			Logger.info("LiveModel", "network type: %s", networkType);
            NotificationCenter.INSTANCE.getObserver(LiveCallbacks.NetworkStatusChanged.class).onNetworkStatusChanged(networkType);
		}
		subscriber.onCompleted();
	}
}
