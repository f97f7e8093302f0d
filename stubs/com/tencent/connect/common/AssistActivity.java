/*
 * Stand-in for the QQ connect SDK's helper activity (com.tencent.connect.common); the stand-in
 * Tencent answers without it, so it closes at once.
 */
package com.tencent.connect.common;

import android.app.Activity;
import android.os.Bundle;

public class AssistActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
