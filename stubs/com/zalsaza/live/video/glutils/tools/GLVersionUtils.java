/*
 * Stand-in for the media SDK's GL check (com.zalsaza.live.video.glutils.tools). The stand-in
 * draws no video, so it answers that GLES 2.0 is not used.
 */
package com.zalsaza.live.video.glutils.tools;

public class GLVersionUtils {

    public static boolean isGLES20Supported() {
        return false;
    }
}
