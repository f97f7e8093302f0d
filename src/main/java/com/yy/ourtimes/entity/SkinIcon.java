package com.yy.ourtimes.entity;

/**
 * needSkin decides whether iconFilePath or defaultIcon is the one to read.
 */
public class SkinIcon {
    /**
     * 皮肤图标的来源
     * true-服务端提供的皮肤文件（动态下载）
     * false-资源文件提供的默认图标（不需下载）
     */
    public boolean needSkin;
    /**
     * needSkin=true 时为皮肤图片文件路径
     */
    public String iconFilePath;
    /**
     * needSkin=false 时为默认图标资源ID
     */
    public int defaultIcon;

}
