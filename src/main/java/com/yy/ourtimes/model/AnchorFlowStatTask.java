/*
 * An RxJava OnSubscribe task that reports the host's uplink traffic as the anchor_flow statistic
 * when the device is not on WIFI. It then completes the subscriber without emitting an item. The
 * flow value and the Property come from the constructor, and the network type is read from the
 * LiveModel's context at subscription time.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.YCMessage;
import com.yy.androidlib.util.logging.Logger;
import com.yy.hiidostatis.defs.obj.Property;
import com.yy.ourtimes.statistics.StatisticsReporter;
import com.yy.ourtimes.util.TextHelper;
import com.yy.sdk.crashreport.ReportUtils;

import rx.Observable;
import rx.Subscriber;

class AnchorFlowStatTask implements Observable.OnSubscribe {

	final LiveModel model;
	final YCMessage.AppUplinkFlowInfo flowInfo;
	final Property property;

	AnchorFlowStatTask(LiveModel model, YCMessage.AppUplinkFlowInfo flowInfo, Property property) {
		this.model = model;
		this.flowInfo = flowInfo;
		this.property = property;
	}

	@Override
	public void call(Object o) {
		// The raw OnSubscribe receives an untyped object, which is cast to the Subscriber this
		// task completes.
		reportAnchorFlow((Subscriber<? super String>) o);
	}

	public void reportAnchorFlow(Subscriber<? super String> subscriber) {
	    String networkType = ReportUtils.getNetworkType(model.context);
		Logger.info("LiveModel", "stat anchor flow: %s", networkType);

		// Any network type other than exactly WIFI causes a report. On WIFI nothing is sent.
		if (!TextHelper.isSameString("WIFI", networkType)) {
			StatisticsReporter.reportEventLongProperty("anchor_flow", null,
					flowInfo.flow, property);
		}
		// Completion is signalled on both branches, so the subscriber always finishes.
		subscriber.onCompleted();
	}
}
