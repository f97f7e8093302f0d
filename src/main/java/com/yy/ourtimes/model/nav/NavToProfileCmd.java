/*
 * Opens another user's profile page from a deep-link JSON object that carries a numeric uid.
 */
package com.yy.ourtimes.model.nav;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.yy.ourtimes.activity.userInfo.OthersUserInfoActivity;

class NavToProfileCmd extends NavCommand {
    private boolean valid;
    private long uid;

    public NavToProfileCmd(JsonObject data) {
        try {
            uid = data.get("uid").getAsLong();
            valid = true;
        } catch (Throwable e) {
            uid = -1;
            valid = false;
        }
    }

    @Override
    protected boolean doStart(Activity from) {
        if (valid) {
            OthersUserInfoActivity.start(from, uid);
        }
        return valid;
    }
}
