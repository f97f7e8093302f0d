/*
 * Holds extra gift fields that travel as a JSON string, and can be built empty, by parsing such a
 * string, or as bullet data stamped with the current time.
 */
package com.yy.ourtimes.entity.gift;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.util.GsonHelper;

/**
 * 礼物的扩展字段
 */
public class GiftExpandData {
    public String lid;
    public String comboId;
    /**
     * 子弹上屏时间
     */
    public long bulletShootTime;
    /**
     * 子弹内容
     */
    public String barrage;
    public int sex;

    /**
     * 是否是机器人
     */
    public boolean robot;

    public GiftExpandData() {
    }

    /**
     * Parses through GsonHelper into a temporary object and copies its six fields; if parsing or
     * copying throws, the error is logged and every field keeps its default of null, 0 or false.
     */
    public GiftExpandData(String extend) {
        try {
            GiftExpandData localExpandData = GsonHelper.fromJson(extend, GiftExpandData.class);
            lid = localExpandData.lid;
            comboId = localExpandData.comboId;
            bulletShootTime = localExpandData.bulletShootTime;
            barrage = localExpandData.barrage;
            sex = localExpandData.sex;
            robot = localExpandData.robot;

        } catch (Exception e) {
            Logger.error("SendGiftExpandData", "json to obj failed");
        }
    }

    /**
     * bulletShootTime is taken from System.currentTimeMillis(), while comboId and robot stay
     * unset.
     */
    public static GiftExpandData newBulletExpandData(String barrage,  int sex, String lid) {
        GiftExpandData extend = new GiftExpandData();
        extend.barrage = barrage;
        extend.sex = sex;
        extend.bulletShootTime = System.currentTimeMillis();
        extend.lid = lid;
        return extend;
    }
}
