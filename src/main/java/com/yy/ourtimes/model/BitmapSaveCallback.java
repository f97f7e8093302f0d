/*
 * File-save callback for NoticeModel whose beforeFileSaved returns the given bitmap as is.
 */
package com.yy.ourtimes.model;

import android.graphics.Bitmap;

import com.yy.ourtimes.model.callback.FileCallback;

class BitmapSaveCallback implements FileCallback.saveFile {
	private final NoticeModel noticeModel;

	BitmapSaveCallback(NoticeModel noticeModel) {
		this.noticeModel = noticeModel;
	}

	@Override
	public Bitmap beforeFileSaved(Bitmap bitmap) {
		return bitmap;
	}

	@Override
	public void afterFileSaved() {
		
	}

}
