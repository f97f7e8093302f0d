/*
 * Reads the catCompanySwitch JSON key into a boolean, which is false when the key is absent.
 */
package com.yy.ourtimes.entity.message;

import com.google.gson.annotations.SerializedName;

/**
 * 发现粉团队开关
 */

public class TalentScoutOrgSwitch {

    @SerializedName("catCompanySwitch")
    public boolean mTalentScoutOrgEnabled;
}
