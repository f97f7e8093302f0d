/*
 * Takes the loader's list of icon-path lists and copies the avatar and chat lists into
 * NoticeModel's guest fields. It then notifies GuestRankIconWork observers.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.util.ListUtils;

import java.util.List;

import rx.Subscriber;

class GuestRankIconSubscriber extends Subscriber {

	private final NoticeModel noticeModel;

	GuestRankIconSubscriber(NoticeModel noticeModel) {
		this.noticeModel = noticeModel;
	}

	@Override
	public void onCompleted() {
	}

	@Override
	public void onError(Throwable e) {

	}

	@Override
	public void onNext(Object result) {
		setGuestRankIcons((List<List<String>>)result);
	}

	public void setGuestRankIcons(List<List<String>> path) {
		// Requires at least two lists because two are read by index below; an empty or shorter
		// result leaves the fields untouched and notifies no one.
		if(!ListUtils.isEmpty(path) && path.size() > 1) {
			this.noticeModel.guestIconPaths = path.get(NoticeModel.MODE_ANCHOR);
			this.noticeModel.guestChatIconPaths = path.get(NoticeModel.MODE_GUEST);

			NotificationCenter.INSTANCE.getObserver(NoticeCallback.GuestRankIconWork.class).onGuestRankIconWork();
		}
	}
}
