/*
 * Handles an ad info response for NoticeModel. The AdInfo overload logs the info, has NoticeModel
 * cache splash images and handle popup ads, and then trims the ad cache directory asynchronously.
 * The code/message overload logs both values and forwards them to GetAdData observers as a
 * failure.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.h;
import com.yy.ourtimes.entity.AdInfo;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.util.FileUtil;

class AdInfoCallback extends h<AdInfo> {

	private final NoticeModel noticeModel;

	AdInfoCallback(NoticeModel noticeModel, Object requestTag) {
		super(requestTag);
		this.noticeModel = noticeModel;
	}

	@Override
	public void a(AdInfo info) {
		// A null info is logged as an empty string but is still passed to both NoticeModel
		// methods.
		Logger.info("NoticeModel", "AdInfo------------->"+ ((info == null) ? "" : info.toString()));
		this.noticeModel.cacheSplashImages(info);
		this.noticeModel.handlePopupAds(info);
		FileUtil.trimDirAsync(FileUtil.getAdCacheDir(), 10);
	}

	@Override
	public void a(int code, String message) {
		Logger.info("NoticeModel", "AdInfo------------->code=" + code + ",message=" + message);
		NotificationCenter.INSTANCE.getObserver(NoticeCallback.GetAdData.class).getAdDataFailed(code,message);
	}

}
