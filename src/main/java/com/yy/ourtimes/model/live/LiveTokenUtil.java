/*
 * Static helpers around the room token: they decode URL-safe Base64, render bytes as text and push
 * an updated token to the YCMedia layer.
 */
package com.yy.ourtimes.model.live;

import android.util.Base64;

import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMediaRequest;
import com.yy.androidlib.util.logging.Logger;

public class LiveTokenUtil {

    public static String base64ToHex(String msgBase64) {
        byte[] loginToken = decodeBase64(msgBase64);

        return toHex(loginToken);
    }

    /**
     * Each byte becomes two lowercase hex digits followed by a space, so {0x0a, 0xff} gives "0a ff
     * " with a trailing space. Negative bytes format as their unsigned value.
     */
    public static String toHex(byte[] loginToken) {
        String byteStr = "";
        int len = loginToken.length;
        for (int i = 0; i < len; i++) {
            byteStr = String.format("%s%02x ", byteStr, loginToken[i]);
        }

        return byteStr;
    }

    public static byte[] decodeBase64(String msgBase64) {
        return Base64.decode(msgBase64, Base64.URL_SAFE);
    }

    /**
     * Decodes the Base64 string, then sends the bytes through sendUpdateToken.
     */
    public static void updateToken(String msgBase64) {
        byte[] token = decodeBase64(msgBase64);
        sendUpdateToken(token);
    }

    public static void sendUpdateToken(byte[] token) {
        Logger.info("LiveToken", "update token");
        YCMedia.getInstance().requestMethod(new YCMediaRequest.YCUpdateToken(token));
    }
}
