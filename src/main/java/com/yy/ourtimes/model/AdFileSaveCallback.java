/*
 * Ad image save callback: beforeFileSaved returns null for any bitmap, and once the file is saved
 * it tells GetAdData observers through NotificationCenter that ad data loaded successfully.
 */
package com.yy.ourtimes.model;

import android.graphics.Bitmap;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.FileCallback;
import com.yy.ourtimes.model.callback.NoticeCallback;

class AdFileSaveCallback implements FileCallback.saveFile {
	private final NoticeModel noticeModel;

	AdFileSaveCallback(NoticeModel noticeModel) {
		this.noticeModel = noticeModel;
	}

	@Override
	public Bitmap beforeFileSaved(Bitmap bitmap) {
		return null;
	}

	@Override
	public void afterFileSaved() {
		NotificationCenter.INSTANCE.getObserver(NoticeCallback.GetAdData.class).getAdDataSuccess();
	}
	
}
