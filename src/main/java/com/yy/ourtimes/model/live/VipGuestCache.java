/*
 * Keeps a set of string keys, stored through PrefsWrapper's watched-live-id entry as a JSON string
 * set, and also requests the VIP guest purchase state from the server. The set is read from
 * preferences on first use and kept in memory after that, so later changes made in preferences
 * outside this class are not seen.
 */
package com.yy.ourtimes.model.live;

import android.content.Context;
import android.text.TextUtils;

import com.yy.androidlib.di.InjectBean;
import com.yy.ourtimes.entity.PurchaseState;
import com.yy.ourtimes.model.LiveModelBase;
import com.yy.ourtimes.model.http.NyyHttpClient;
import com.yy.ourtimes.session.PrefsWrapper;
import com.yy.ourtimes.util.GsonHelper;

import java.util.HashSet;
import java.util.Set;

public class VipGuestCache extends LiveModelBase {

    @InjectBean
    private Context context;
    @InjectBean
    private NyyHttpClient httpClient;

    private Set<String> cachedSet;

    /**
     * Posts with no request body; the result is broadcast by VipGuestInfoCallback rather than
     * returned.
     */
    public void fetchVipGuestInfo() {
        Object request = null;
        httpClient.postObject("/liveShow/vip/getGuestInfo", request, new VipGuestInfoCallback(this, PurchaseState.class));
    }

    /**
     * Loads only when the set is still null. An empty stored value gives an empty set, and any
     * other value is parsed from JSON.
     */
    private void loadCache() {
        if (cachedSet == null) {
            String value = PrefsWrapper.UserPrefs.getWatchedLiveId(context);
            if (TextUtils.isEmpty(value)) {
                cachedSet = new HashSet<>();
            } else {
                cachedSet = GsonHelper.fromJsonType(value, new StringSetTypeToken(this));
            }
        }
    }

    public boolean containsKey(String key) {
        loadCache();
        return cachedSet.contains(key);
    }

    /**
     * Writes the whole set back as JSON on every call, even when the key was already present.
     */
    public void addAndSave(String key) {
        loadCache();
        cachedSet.add(key);
        String value = GsonHelper.toJson(cachedSet);
        PrefsWrapper.UserPrefs.setWatchedLiveId(context, value);
    }

}
