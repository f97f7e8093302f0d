/*
 * Records, for each local user, which hosts they follow, and stores the record as JSON in app
 * preferences. The enum singleton loads the JSON once on first use and falls back to an empty
 * record. addFollowedUid updates the in-memory map and writes the whole record back, while
 * isFollowed answers from memory only.
 */
package com.yy.ourtimes.model.live;

import android.text.TextUtils;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.MyApplication;
import com.yy.ourtimes.util.AppPreferences;
import com.yy.ourtimes.util.GsonHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public enum LocalFollowedHostDataMgr {
    INSTANCE;

    private final static String TAG = "LocalFollowedHostDataMgr";

    private FollowedData followedData;

    /**
     * Runs on first access to INSTANCE and needs MyApplication.APP_CONTEXT to be set by then.
     * Empty preferences, or a parse that returns null, both start from an empty record.
     */
    LocalFollowedHostDataMgr() {
        String dataStr = AppPreferences.getLocalFollowedHostList(MyApplication.APP_CONTEXT);
        if(TextUtils.isEmpty(dataStr)) {
            followedData = new FollowedData();
        } else {
            followedData = GsonHelper.fromJson(dataStr, FollowedData.class);
            if(followedData == null) {
                followedData = new FollowedData();
            }
        }
    }

    /**
     * Adding a pair that is already stored returns without writing preferences; otherwise the uid
     * goes into the user's set, which is created for a new myUid, and the whole record is saved.
     * Example: calling it twice with (1, 5) writes once.
     */
    public void addFollowedUid(final long myUid, final long followedUid) {
        if(followedData == null) {
            Logger.error(TAG, "addFollowedUid but data is null");
            return;
        }
        if(followedData.followedUids.containsKey(myUid)) {
            if(followedData.followedUids.get(myUid).contains(followedUid)) {
                return;
            } else {
                followedData.followedUids.get(myUid).add(followedUid);
            }
        } else {
            Set<Long> uidSet = new HashSet<Long>();
            uidSet.add(followedUid);
            followedData.followedUids.put(myUid, uidSet);
        }
        AppPreferences.setLocalFollowedHostList(MyApplication.APP_CONTEXT, GsonHelper.toJson(followedData));
    }

    public boolean isFollowed(final long myUid, final long followedUid) {
        if(followedData == null) {
            Logger.error(TAG, "isFollowed but data is null");
            return false;
        }
        // containsKey is checked first so that get is never called for a user with no stored set.
        return followedData.followedUids.containsKey(myUid) && followedData.followedUids.get(myUid).contains(followedUid);
    }

    /**
     * The shape that is serialized to preferences: each local uid maps to the set of uids it
     * follows.
     */
    private static class FollowedData {
        public Map<Long, Set<Long>> followedUids = new HashMap<Long, Set<Long>>();
    }
}
