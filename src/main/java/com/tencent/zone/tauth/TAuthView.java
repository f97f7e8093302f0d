package com.tencent.zone.tauth;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * QZone authorization screen of the old QZone SDK. Its loading dialog is shown and dismissed by
 * DialogHandler; FinishCallback closes it. Nothing in the app starts it (QQ logins go through
 * com.tencent.tauth.Tencent).
 */
public class TAuthView extends Activity {
    ProgressDialog dialog;
}
