/*
 * Stand-in for the QQ connect SDK's sign-in activity (com.tencent.tauth); the stand-in Tencent
 * answers without it, so it closes at once.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.os.Bundle;

public class AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
