/*
 * Relays the outcome of a notice-list request to GetAllNoticeMsg observers. The constructor
 * captures reqType and isRefresh so that both the list overload and the code/message overload can
 * echo them back. This lets observers tell which request type and refresh mode a result belongs
 * to.
 */
package com.yy.ourtimes.model;

import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.h;
import com.yy.ourtimes.entity.notification.SystemNoticeInfo;
import com.yy.ourtimes.model.callback.NoticeCallback;

import java.util.ArrayList;

class AllNoticeCallback extends h<ArrayList<SystemNoticeInfo>> {

	private final NoticeModel noticeModel;
	private final int reqType;
	private final boolean isRefresh;
	AllNoticeCallback(NoticeModel noticeModel,Object requestTag, int reqType, boolean isRefresh) {
		super(requestTag);
		this.noticeModel =noticeModel;
		this.reqType = reqType;
		this.isRefresh = isRefresh;
	}

	@Override
	public void a(ArrayList<SystemNoticeInfo> list) {
		// A null list is logged as "null" and still forwarded to observers unchanged.
		Logger.info("NoticeModel", "getAllDataFromServer result is ---------->" + ((list == null) ? "null" : list.toString()));
		NotificationCenter.INSTANCE.getObserver(NoticeCallback.GetAllNoticeMsg.class).getAllMsgSuccess(reqType,  list, isRefresh);
	}
	
	@Override
	public void a(int code, String message) {
		Logger.info("NoticeModel", "getAllDataFromServer failed---------------------->message" + message+ ",code="+code);
		NotificationCenter.INSTANCE.getObserver(NoticeCallback.GetAllNoticeMsg.class).getAllMsgFailed(code,message,reqType, isRefresh);
	}
}
