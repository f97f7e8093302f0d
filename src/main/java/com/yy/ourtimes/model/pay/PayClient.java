/*
 * Holds one ActivityEntryInfo for the pay entry. setPayInfo swaps in a whole object, updatePayInfo
 * overwrites its five fields in place, and getPayInfo returns the live object rather than a copy.
 */
package com.yy.ourtimes.model.pay;

import android.content.Context;

import com.yy.ourtimes.entity.pay.ActivityEntryInfo;

public class PayClient {
    private static final String TAG = "PayClient";
    
    private Context context;
    private ActivityEntryInfo payInfo;
    
    public PayClient(Context context) {
        // Starts with an empty entry so updatePayInfo and getPayInfo work before any call to
        // setPayInfo.
        payInfo = new ActivityEntryInfo();
        this.context = context;
    }
    
    /**
     * 设置payInfo
     * 
     * @param info
     *          interface return info
     */
    public void setPayInfo(ActivityEntryInfo info) {
        // Keeps the caller's object itself, so later updatePayInfo calls change that object;
        // passing null makes updatePayInfo throw.
        payInfo = info;
    }

    /**
     * 更新payInfo
     */
    public void updatePayInfo(String entryImgUrl, String bannerImgUrl, String hintText, String jumpUrl, boolean status) {
        payInfo.entryImgUrl = entryImgUrl;
        payInfo.bannerImgUrl = bannerImgUrl;
        payInfo.hintText = hintText;
        payInfo.jumpUrl = jumpUrl;
        payInfo.status = status;
    }
    
    /**
     * 获取payInfo
     * @return payInfo
     */
    public ActivityEntryInfo getPayInfo() {
        return payInfo;
    }

}
