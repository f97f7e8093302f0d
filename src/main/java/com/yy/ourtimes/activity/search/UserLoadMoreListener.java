/*
 * When the list asks for more rows, it requests results for the fragment's current keyword at the
 * page number the fragment keeps advancing.
 */
package com.yy.ourtimes.activity.search;

import com.yy.ourtimes.widget.MyListView.MyListView2;

class UserLoadMoreListener implements MyListView2.OnLoadMoreListener {
    final UserFragment fragment;

    UserLoadMoreListener(UserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        fragment.searchModel.searchUsers(fragment.userKeyword, fragment.page);
    }
}
