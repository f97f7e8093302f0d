/*
 * Handles the result of the user-live lookup started by NavToLiveOfUserCmd, on the main thread.
 * When the result carries a live id, it writes that id into the command's LiveItem and opens the
 * live room. Otherwise it opens the command's jumpUrl in a web view, or the user's profile page
 * when there is no URL.
 */
package com.yy.ourtimes.model.nav;

import android.content.Context;
import android.text.TextUtils;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.activity.WebViewActivity;
import com.yy.ourtimes.activity.live.WatchLiveActivity;
import com.yy.ourtimes.activity.userInfo.OthersUserInfoActivity;
import com.yy.ourtimes.model.UserModel;

import rx.functions.Action1;

class LiveDataSubscriber implements Action1<UserModel.UserLiveShowData> {
    final NavToLiveOfUserCmd cmd;
    final Context context;

    LiveDataSubscriber(NavToLiveOfUserCmd navigatorCmd, Context context) {
        cmd = navigatorCmd;
        this.context = context;
    }

    @Override
    public void call(UserModel.UserLiveShowData data) {
        onLiveData(data);
    }

    public void onLiveData(UserModel.UserLiveShowData data) {
        // A null result and a result with an empty lid both count as "no current live" and take
        // the fallback branch.
        if (data != null && !TextUtils.isEmpty(data.getLid())) {
            // This writes into the command's own LiveItem, so the lid stays on cmd.liveInfo after
            // this call.
            cmd.liveInfo.lid = data.getLid();
            // cmd.from is the NavCommand field, H5 unless setFrom changed it.
            WatchLiveActivity.startFromRoom(context, cmd.liveInfo, cmd.from);
        } else {
            Logger.info("NavToLiveOfUserCmd", "get lid error, lid not exists");
            // Example: with no lid and jumpUrl "" the user lands on OthersUserInfoActivity for
            // cmd.liveInfo.uid; with a non-empty jumpUrl the web view opens and uses the live
            // title as its title.
            if (!TextUtils.isEmpty(cmd.jumpUrl)) {
                WebViewActivity.start2(context, cmd.jumpUrl,
                                      cmd.liveInfo.title);
            } else {
                OthersUserInfoActivity.start(context, cmd.liveInfo.uid);
            }
        }
    }
}
