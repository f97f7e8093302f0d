/*
 * Takes the loader's list of icon-path lists and stores the avatar, chat and live lists in
 * NoticeModel's anchor fields. It then notifies HostRankIconWork observers.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.ourtimes.model.callback.NoticeCallback;
import com.yy.ourtimes.util.ListUtils;

import java.util.List;

import rx.Subscriber;

class HostRankIconSubscriber extends Subscriber {

	private final NoticeModel noticeModel;

	HostRankIconSubscriber(NoticeModel noticeModel) {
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
		setHostRankIcons((List<List<String>>)result);
	}

	public void setHostRankIcons(List<List<String>> path) {
		// Needs at least three lists because three are read by index; shorter or empty results
		// change nothing.
		if(!ListUtils.isEmpty(path) && path.size() > 2) {
			this.noticeModel.anchorIconPaths = path.get(NoticeModel.MODE_ANCHOR);
			this.noticeModel.anchorChatIconPaths = path.get(NoticeModel.MODE_GUEST);
			this.noticeModel.anchorLiveIconPaths = path.get(NoticeModel.MODE_ALL);

			NotificationCenter.INSTANCE.getObserver(NoticeCallback.HostRankIconWork.class).onHostRankIconWork();
		}
	}
}
