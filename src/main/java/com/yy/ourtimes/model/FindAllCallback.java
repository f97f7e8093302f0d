/*
 * Turns a find-all search response into a list of live items with duplicates removed and passes it
 * to FindAll observers. A failure is forwarded with its code and message.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.HttpCallback;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.callback.SearchCallback;

import java.util.ArrayList;
import java.util.List;

class FindAllCallback extends HttpCallback<List<LiveItem>> {

	final DiscoveryModel model;

	FindAllCallback(DiscoveryModel model, Object tag) {
		super(tag);
		this.model = model;
	}

	@Override
	public void onSuccess(List<LiveItem> result) {
		Logger.info("DiscoveryModel", "find all success, size: %s", FP.size(result));

		// A new list is always passed on, so observers get an empty list, not null, whenever
		// FP.empty reports the result empty.
		List<LiveItem> searchItems = new ArrayList<>();
		if (!FP.empty(result)) {
			for (LiveItem oneOfItem : result) {
				// Duplicates are judged with LiveItem.equals, and the first occurrence keeps its
				// place: [a, b, a] becomes [a, b]. Each contains call scans the list, so the loop
				// is quadratic in the result size.
				if (!searchItems.contains(oneOfItem)) {
					searchItems.add(oneOfItem);
				}
			}
		}
		NotificationCenter.INSTANCE.getObserver(SearchCallback.FindAll.class).onFindAllSuc(searchItems);
	}

	@Override
	public void onFailure(int errno, String error) {
		Logger.info("DiscoveryModel", "find all error, code: %d, type: %s", errno, error);
		NotificationCenter.INSTANCE.getObserver(SearchCallback.FindAll.class).onFindAllFail(errno, error);
	}

}
