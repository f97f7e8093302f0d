package com.yy.android.sharesdk.entity;

import android.graphics.Bitmap;

/**
 * What to share. shareType for WeChat: 0 text, 1 local image, 2 image URL, 3 web page; for Weibo
 * (client): 0 text, 1 image, 2 web page. The Weibo web API shares content with mLink and
 * mImageUrl; QQ/QZone share title, summary, imageUrl and targetUrl.
 */
public class ShareParams {
    public int shareType;
    public String title;
    public String content;
    public String targetUrl;
    public String mLink;
    public String mImageUrl;
    public String webpageUrl;
    public String imagePath;
    public String imageUrl;
    public String picPath;
    public Bitmap imageBitmap;
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getText() {
        return content;
    }

    public String getSummary() {
        return content;
    }

    public String getTargetUrl() {
        return targetUrl;
    }
}
