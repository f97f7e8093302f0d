/*
 * Stand-in for the media SDK's constants (com.zalsaza.live).
 */
package com.zalsaza.live;

public class YCConstant {

    public enum ScaleMode {
        ClipToBounds, AspectFit, FillParent
    }
}
