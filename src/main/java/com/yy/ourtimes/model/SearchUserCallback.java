/*
 * Forwards the user search result to the SearchUser observer together with the key and page it was
 * requested with. Failures are logged and then passed on as code and message.
 */
package com.yy.ourtimes.model;

import com.zalsaza.live.utils.FP;
import com.yy.androidlib.util.logging.Logger;
import com.yy.androidlib.util.notification.NotificationCenter;
import com.yy.httpproxy.ResponseCallback;
import com.yy.ourtimes.entity.UserInfo;
import com.yy.ourtimes.model.callback.SearchCallback;

import java.util.ArrayList;

class SearchUserCallback extends ResponseCallback<ArrayList<UserInfo>> {

    final DiscoveryModel discoveryModel;

    final String searchKey;
    final int page;

    /**
     * searchKey and page are echoed back so a paged result can be placed under the right query and
     * page.
     */
    SearchUserCallback(DiscoveryModel discoveryModel, Object typeToken, String searchKey,
            int page) {
        super(typeToken);
        this.discoveryModel = discoveryModel;
        this.searchKey = searchKey;
        this.page = page;
    }

    @Override
    public void onSuccess(ArrayList<UserInfo> userInfos) {
        Logger.info("DiscoveryModel", "search user success, size: %s", FP.size(userInfos));
        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchUser.class)
                .onUserSearchResult(searchKey, page, userInfos);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.info("DiscoveryModel", "search user error, code: %d, type: %s", code, msg);
        NotificationCenter.INSTANCE.getObserver(SearchCallback.SearchUser.class).onUserSearchFailed(code, msg);
    }
}
