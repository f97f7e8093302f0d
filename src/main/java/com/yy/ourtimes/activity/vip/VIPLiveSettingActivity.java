/*
 * Screen that only sets the VIP live settings layout on top of the base activity's setup.
 */
package com.yy.ourtimes.activity.vip;

import android.os.Bundle;

import com.yy.ourtimes.R;
import com.yy.ourtimes.activity.BaseActivity;

public class VIPLiveSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_live_setting);
    }
}
