/*
 * Message payload describing one image: its type, its link target and a status flag.
 */
package com.yy.ourtimes.entity.message;

/**
 * 动态图信息
 */
public class ImageInfo extends BaseMessageInfo {
    public boolean status;
    public String imgType;//图片类型,如gif,jpg等

    public String imgUrl;//图片地址

    public String jumpUrl;//图片跳转地址


}
