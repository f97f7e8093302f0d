/*
 * Hosts PhotoFragment in R.id.fl_select_profile and acts as its Callback: a non-empty path from
 * onGetPath becomes this activity's result and closes it.
 */
package com.yy.ourtimes.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.util.TextHelper;

/**
 * Picks a new profile picture (from the albums or the camera, see PhotoFragment). The caller gets
 * RESULT_OK with the picture's file path under "profilePath".
 */
public class SelectProfileActivity extends BaseActivity implements PhotoFragment.Callback {

    private static final String KEY_PROFILE_PATH = "profilePath";

    public static void startForResult(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, SelectProfileActivity.class), requestCode);
    }

    /**
     * Same as startForResult; requestCode is passed through unchanged.
     */
    public static void start(Activity activity, int requestCode) {
        startForResult(activity, requestCode);
    }

    /**
     * Reads the path from a result intent's extras; null extras give null.
     */
    public static String getProfilePath(Bundle extras) {
        return extras == null ? null : extras.getString(KEY_PROFILE_PATH);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_profile);
        // The fragment is only added on a fresh start; after recreation the fragment manager
        // restores the one already there, so it is not added twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_select_profile, new PhotoFragment()).commit();
        }
    }

    @Override
    public void onGetPath(String path) {
        // An empty path is ignored and the picker stays open.
        if (TextHelper.isEmpty(path)) {
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(KEY_PROFILE_PATH, path));
        finish();
    }
}
