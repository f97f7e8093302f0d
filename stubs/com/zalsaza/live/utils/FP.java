/*
 * Replacement for the media SDK's FP helpers (com.zalsaza.live.utils): the same null-safe helpers
 * as com.hjc.platform.FP.
 */
package com.zalsaza.live.utils;

public class FP extends com.hjc.platform.FP {

    protected FP() {
    }
}
