/*
 * Keeps entrance-show display configs keyed by seq and returns a fallback when a seq is unknown.
 * Configs come in through saveEntranceShowConfig, which parses a JSON schedule and replaces
 * unusable image URLs; getEntranceInfo reads them back. The fallback is built in initDefaults
 * after injection, so neither method should run before injection completes.
 */
package com.yy.ourtimes.model.live;

import android.content.Context;
import android.text.TextUtils;

import com.hjc.platform.FP;
import com.yy.androidlib.di.AfterInject;
import com.yy.androidlib.di.InjectBean;
import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.entity.ScheduleConfig;
import com.yy.ourtimes.entity.ScrollText;
import com.yy.ourtimes.model.LiveModelBase;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.model.request.LiveRoomRequests;
import com.yy.ourtimes.util.GsonHelper;

import java.util.HashMap;
import java.util.Map;

public class EntranceShowModel extends LiveModelBase {

    private static final String TAG = "LiveEntranceShowModel";
    /**
     * A later save with the same seq replaces the earlier entry; entries are never removed here.
     */
    private Map<String, ScrollText> entranceInfos = new HashMap<>();
    @InjectBean
    private Context context;
    @InjectBean
    private NyyHttpClient httpClient;

    private ScrollText defaultInfo;

    public EntranceShowModel() {
    }

    /**
     * Runs after dependency injection has filled context, which it needs to load the fallback text
     * from resources.
     */
    @AfterInject
    private void initDefaults() {
        defaultInfo = new ScrollText();
        defaultInfo.text = context.getString(R.string.live_entrance_show_default_text);
        defaultInfo.imgUrl = "default";
        defaultInfo.duration = 5;
    }

    /**
     * 获取入场秀配置信息, 如果获取不到，使用默认的。
     */
    public ScrollText getEntranceInfo(String seq) {
        ScrollText info = entranceInfos.get(seq);
        if (info == null) {
            info = defaultInfo;
            Logger.info(TAG, "info is null, use default info");
        }
        return info;
    }

    public void queryEntranceShow(String uid, long live_template_id) {
        // The response only reaches EntranceShowCallback, which logs it, so nothing from this
        // query is stored in entranceInfos.
        httpClient.postObject("/enterShow/query", new LiveRoomRequests.AnchorLidRequest(uid, live_template_id), new EntranceShowCallback(this, Object.class));
    }

    public void saveEntranceShowConfig(String json) {
        Logger.info(TAG, "saveEntranceShowConfig:" + json);
        // Null or empty JSON is only logged and leaves the stored configs unchanged.
        if (!TextUtils.isEmpty(json)) {
            ScheduleConfig show = GsonHelper.fromJson(json, ScheduleConfig.class);
            if (!FP.empty(show.config)) {
                for (ScrollText t : show.config) {
                    // An empty imgUrl, or one not ending in the case-sensitive ".png", is replaced
                    // with the default imgUrl; for example "a.jpg" and "a.PNG" are both replaced.
                    if (TextUtils.isEmpty(t.imgUrl) || !t.imgUrl.endsWith(".png")) {
                        t.imgUrl = defaultInfo.imgUrl;
                    }
                    entranceInfos.put(t.seq, t);
                }
            } else {
                Logger.error(TAG, "EntranceShowConfig.config is empty");
            }
        } else {
            Logger.error(TAG, "saveEntranceShowConfig, json is empty");
        }
    }
}
