/*
 * Reads the catSwitch JSON key into a boolean, which is false when the key is absent.
 */
package com.yy.ourtimes.entity.message;

import com.google.gson.annotations.SerializedName;

/**
 * 发现粉开关
 */

public class TalentScoutSwitch {

    @SerializedName("catSwitch")
    public boolean mTalentScoutEnabled;
}
