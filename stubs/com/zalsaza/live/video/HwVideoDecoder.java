/*
 * Stand-in for the media SDK's hardware video decoder (com.zalsaza.live.video). The stand-in has
 * no decoders: none is available and there is nothing to wait for.
 */
package com.zalsaza.live.video;

public class HwVideoDecoder {

    public static boolean isAvail() {
        return false;
    }

    public static void waitForAllDecoders() {
    }
}
