/*
 * Builds a WxPayRequest from a JSON object by copying seven string fields one by one. The JSON key
 * "package" is stored through setPackageValue.
 */
package com.yy.ourtimes.pay.wechat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yy.ourtimes.entity.pay.WxPayRequest;

public class WxPayParser {

    public static WxPayRequest parse(String s){
        WxPayRequest wxPayResponse2 = new WxPayRequest();
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObj = jsonParser.parse(s).getAsJsonObject();
        // If a key is missing, get returns null and getAsString throws NullPointerException.
        // Nothing here catches it, so the caller receives the exception.
        wxPayResponse2.setAppid(jsonObj.get("appid").getAsString());
        wxPayResponse2.setNoncestr(jsonObj.get("noncestr").getAsString());
        wxPayResponse2.setPackageValue(jsonObj.get("package").getAsString());
        wxPayResponse2.setPartnerid(jsonObj.get("partnerid").getAsString());
        wxPayResponse2.setPrepayid(jsonObj.get("prepayid").getAsString());
        wxPayResponse2.setTimestamp(jsonObj.get("timestamp").getAsString());
        wxPayResponse2.setSign(jsonObj.get("sign").getAsString());
        return wxPayResponse2;
    }
}
