/*
 * Screen shown after a failed YY login, with the passed avatar as its background or a placeholder
 * image when none was given.
 */
package com.yy.ourtimes.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;
import com.yy.ourtimes.image.ImageLoader;

/**
 *
 * 若登陆失败则显示当前activity
 */
public class YYLoginErrorActivity extends BaseActivity {

    private static final String TAG = "YYLoginErrorActivity";

    private static final String EXTRA_AVATAR = "EXTRA_AVATAR";

    public static void start(Context context, String avatarUrl) {
        Intent intent = new Intent(context, YYLoginErrorActivity.class);
        intent.putExtra(EXTRA_AVATAR, avatarUrl);
        // NEW_TASK with CLEAR_TASK replaces the whole task, so back cannot return to the login
        // flow; NEW_TASK also allows a non-activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_yy_login_error);

        String avatarUrl = getIntent().getStringExtra(EXTRA_AVATAR);
        ImageView bgImageView = findView(R.id.iv_bg);
        // Only null selects the placeholder; an empty string is still passed to ImageLoader.
        if (avatarUrl != null) {
            ImageLoader.loadBackground(avatarUrl, bgImageView);
        } else {
            Logger.error(TAG, "avatar url is null");
            bgImageView.setImageResource(R.drawable.yy_login_error_placeholder);
        }
    }
}
