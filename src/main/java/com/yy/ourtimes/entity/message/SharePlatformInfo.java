/*
 * Message payload holding share text for five platforms, each split into content for before the
 * live, after the live and sharing by others.
 */
package com.yy.ourtimes.entity.message;

/**
 * 分享平台消息结构体
 */

public class SharePlatformInfo extends BaseMessageInfo {
    public ShareInfo weixin;//微信好友分享信息

    public ShareInfo pengyouquan;//微信朋友圈分享信息

    public ShareInfo qq;//qq聊天分享信息

    public ShareInfo qqkongjian;//qq空间分享信息

    public ShareInfo weibo;//微博分享信息

    /**
     * Maps a platform code to its entry: 200 gives pengyouquan, 5 weixin, 6 qq, 8 qqkongjian, and
     * 7 or 2 weibo; any other code, or an entry that was never set, gives null.
     */
    public ShareInfo getPlatform(int type) {
        ShareInfo shareInfo = null;
        if (type == 200) {
            shareInfo = pengyouquan;
        } else if (type == 5) {
            shareInfo = weixin;
        } else if (type == 6) {
            shareInfo = qq;
        } else if (type == 8) {
            shareInfo = qqkongjian;
        } else if (type == 7 || type == 2) {
            shareInfo = weibo;
        }
        return shareInfo;
    }

    public class ShareInfo {
        public ShareContent beforeLive;//开播前分享内容
        public ShareContent afterLive;//开播后分享内容
        public ShareContent shareOther;//别人分享文案
    }

    public class ShareContent {
        public String content;//分享内容
        public String meText;//我说文案
        public String title;//标题
    }
}
