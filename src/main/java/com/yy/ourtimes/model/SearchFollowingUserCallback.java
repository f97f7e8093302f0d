/*
 * Parses the followed-user search response and passes it to the SearchFollowingUser observer,
 * together with the keyword that was searched. The keyword is sent back so the receiver can match
 * the result to its query.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.SearchCallback;

import java.util.ArrayList;

class SearchFollowingUserCallback extends ResponseCallback<ArrayList<UserInfo>> {

    final DiscoveryModel discoveryModel;
    final String keyword;

    SearchFollowingUserCallback(DiscoveryModel discoveryModel, Object typeToken, String keyword) {
        super(typeToken);
        this.discoveryModel = discoveryModel;
        this.keyword = keyword;
    }

    @Override
    public void onSuccess(ArrayList<UserInfo> userInfos) {
        Logger.info("DiscoveryModel", "search following user success, size: %s",
                FP.size(userInfos));
        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchFollowingUser.class)
                .onFollowingUserSearchResult(keyword, userInfos);
    }

    @Override
    public void onFailure(int code, String msg) {
        // Failure is only logged; no observer is notified from this path.
        Logger.info("DiscoveryModel", "search following user error, code: %d, type: %s", code, msg);
    }
}
