/*
 * Handles clicks on the intro header's jump text by jumpType. 1 opens a web view with jumpData and
 * 3 opens another topic feed with jumpData. 2 treats jumpData as a numeric user id, asks UserModel
 * for that user's live data and lets LiveShowCallback or JumpErrorCallback choose the screen. Any
 * other jumpType does nothing.
 */
package com.yy.ourtimes.adapter.feed;

import android.view.View;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.feed.FeedTopicActivity;
import com.yy.ourtimes.entity.feed.TopicJumpItem;

import rx.android.schedulers.AndroidSchedulers;

class IntroJumpListener implements View.OnClickListener {

    final TopicJumpItem item;
    final FeedTopicRecycAdapter.IntroduceHolder holder;

    IntroJumpListener(FeedTopicRecycAdapter.IntroduceHolder holder, TopicJumpItem item) {
        this.holder = holder;
        this.item = item;

    }

    @Override
    public void onClick(View v) {
        try {
            if (item.jumpType == 1) {
                WebViewActivity.start(holder.outer.hostContext, item.jumpData, "");
            } else if (item.jumpType == 3) {
                FeedTopicActivity.start(holder.outer.hostContext, item.jumpData);
            } else if (item.jumpType == 2) {
                // A non-numeric jumpData throws NumberFormatException here; the catch below logs
                // it, so nothing opens and no request is made.
                holder.outer.userModel.getUserLiveShowData(Long.parseLong(item.jumpData))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new LiveShowCallback(this), new JumpErrorCallback(this));
            }
        } catch (Exception e) {
            Logger.error("FeedTopicRecycAdapter", "exception is ------->" + e.toString());
            e.printStackTrace();
        }
    }
}
