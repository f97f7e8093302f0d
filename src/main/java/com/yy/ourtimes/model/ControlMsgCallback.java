/*
 * Splits a control-message response, expected to be a JSON array, into its elements. Each
 * element's raw JSON text and its dataType field go to NoticeModel.handleControlMessage. The
 * code/message overload only logs.
 */
package com.yy.ourtimes.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.yy.androidlib.util.logging.Logger;
import com.yy.httpproxy.h;

class ControlMsgCallback extends h<JsonElement> {

	private final NoticeModel noticeModel;

	ControlMsgCallback(NoticeModel noticeModel, Object requestTag) {
		super(requestTag);
		this.noticeModel = noticeModel;
	}

	@Override
	public void a(JsonElement json) {
		if (json != null) {
			try {
				JsonArray array = json.getAsJsonArray();
				if (array == null || array.size() == 0) {
					return;
				}

				// The loop sits inside the try, so one bad element stops the rest. If element 1
				// lacks dataType, get returns null and the NPE is caught; element 0 is already
				// handled, and elements 2 onward are skipped.
				for (int i = 0; i < array.size(); i ++) {
					String msg = array.get(i).toString();
					String dataType = array.get(i).getAsJsonObject().get("dataType").getAsString();
					this.noticeModel.handleControlMessage(msg, dataType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void a(int code, String message) {
		Logger.info("NoticeModel", "getControlMsg------------->code=" + code + ",message=" + message);
	}
}
