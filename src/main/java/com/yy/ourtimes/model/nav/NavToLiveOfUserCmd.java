/*
 * Resolves a user's current live room before navigating. It builds a LiveItem from a JSON string
 * or from a uid, then asks UserModel for the user's live data. The answer arrives on the main
 * thread, where LiveDataSubscriber opens the room, a web page or the profile, and ErrorSubscriber
 * shows a toast on failure. Both subscribers read and change this command's package-visible
 * fields, so the command is shared state for the whole lookup.
 */
package com.yy.ourtimes.model.nav;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.yy.androidlib.di.DI;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.entity.feed.LiveItem;
import com.yy.ourtimes.model.LoginListener;
import com.yy.ourtimes.model.UserModel;
import com.yy.ourtimes.util.GsonHelper;

import rx.android.schedulers.AndroidSchedulers;

/**
 * 查询用户当前的直播并进入直播间，没有直播时打开网页或用户资料页。
 */
public class NavToLiveOfUserCmd extends NavCommand {
    private static final String TAG = "NavToLiveOfUserCmd";

    @SuppressWarnings("unused")
    private static class LiveOfUserParam implements LoginListener {
        public static final TypeToken<LiveOfUserParam> sTypeToken = TypeToken.get(LiveOfUserParam.class);

        public long uid;
        public String lid;
        public int sid;
        public String title;
        public long startTime;
    }

    public NavToLiveOfUserCmd(String data) {
        // Injection runs first, so userModel is set even when the checks below throw.
        DI.inject(this);

        // An empty string throws IllegalArgumentException, while unparsable JSON only logs and
        // leaves liveInfo null, which makes any later start do nothing.
        if (TextUtils.isEmpty(data)) {
            throw new IllegalArgumentException("data is empty.");
        }
        liveInfo = parseLiveInfo(data);
    }

    public NavToLiveOfUserCmd(long uid) {
        // Empty title and empty third argument mean a user with no current live falls through to
        // the profile page.
        this(uid, "", "");
    }

    public NavToLiveOfUserCmd(long uid, String title, String nick) {
        DI.inject(this);

        liveInfo = new LiveItem();
        liveInfo.uid = uid;
        liveInfo.title = title;
        // The third argument becomes jumpUrl, which LiveDataSubscriber opens in a web view when
        // the lookup finds no live.
        jumpUrl = nick;
    }

    private static LiveItem parseLiveInfo(String data) {
        // Returns null when Gson yields nothing; the warning includes the raw input.
        LiveOfUserParam cmd = GsonHelper.fromJsonType(data, LiveOfUserParam.sTypeToken);
        LiveItem liveInfo = null;
        if (cmd == null) {
            Logger.warn(TAG, "data to json error: %s", data);
        } else {
            liveInfo = new LiveItem();
            liveInfo.uid = cmd.uid;
            liveInfo.lid = cmd.lid;
            liveInfo.sid = cmd.sid;
            liveInfo.title = cmd.title;
            liveInfo.startTime = cmd.startTime;
        }
        return liveInfo;
    }

    LiveItem liveInfo;
    String jumpUrl;
    @InjectBean UserModel userModel;

    /**
     * Same one-shot guard as NavCommand.start, sharing its started flag, but it accepts any
     * Context instead of an Activity.
     */
    public boolean start(Context context) {
        if (started) return false;

        started = true;
        return queryAndStart(context);
    }

    @Override
    protected boolean doStart(Activity from) {
        return queryAndStart(from);
    }

    /**
     * The lookup is asynchronous: this method only subscribes, and all navigation happens later
     * inside the subscribers.
     */
    private boolean queryAndStart(final Context context) {
        if (liveInfo != null) {
            // observeOn moves both subscriber callbacks to the main thread, where they start
            // activities or show a toast.
            userModel.getUserLiveShowData(liveInfo.uid)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new LiveDataSubscriber(this, context), new ErrorSubscriber(this, context));
        }
        // Always false, even when a lookup was started, because the outcome is not known yet.
        return false;
    }
}
