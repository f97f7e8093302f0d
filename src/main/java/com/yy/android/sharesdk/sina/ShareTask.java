/*
 * Sends a share request off the main thread. It reads the API handle and callback from the owning
 * WeiboShare under that object's lock, then builds a message from the first ShareParams using the
 * owner's builder methods and sends it. Which message and request classes are used depends on
 * whether the installed client reports a support API above 10351. Only the newer path reports a
 * failed send to the callback.
 */
package com.yy.android.sharesdk.sina;

import android.os.AsyncTask;

import com.yy.android.sharesdk.core.ShareCallback2;
import com.yy.android.sharesdk.entity.ShareParams;

class ShareTask extends AsyncTask<ShareParams, Void, Void> {
    final WeiboShare owner;

    ShareTask(WeiboShare owner) {
        this.owner = owner;
    }

    @Override
    protected Void doInBackground(ShareParams... params) {
        return sendShareRequest(params);
    }

    protected Void sendShareRequest(ShareParams... params) {
        com.sina.weibo.sdk.api.a.h weiboApi;
        ShareCallback2 callback2;
        // Copies both fields into locals so the rest of the method keeps the same values even if
        // the owner's fields are reassigned meanwhile, for example when logout sets them to null.
        synchronized (owner) {
            weiboApi = owner.weiboApi;
            callback2 = owner.callback2;
        }
        // With no API handle or no parameters this does nothing and returns null; any parameters
        // after the first are ignored.
        if (weiboApi != null && params != null && params.length > 0) {
            ShareParams mparam = params[0];
            int supportApi = weiboApi.getWeiboAppSupportAPI();
            // The branch depends only on the support level the client reports; at 10351 or below
            // the older single-object message is used.
            if (supportApi > 10351) {
                com.sina.weibo.sdk.api.i weiboMessage = new com.sina.weibo.sdk.api.i();
                weiboMessage.a = owner.buildTextObject(mparam);

                // Text is always attached. Type 1 adds an image, type 2 adds both an image and a
                // webpage, and any other type sends text alone.
                switch (mparam.shareType) {
                    case 1:
                        weiboMessage.b = owner.buildImageObject(mparam);
                        break;
                    case 2:
                        weiboMessage.b = owner.buildImageObject(mparam);
                        weiboMessage.c_3 = owner.buildWebpageObject(mparam);
                        // Must follow buildImageObject, since it reads a value from the image
                        // object built just above.
                        weiboMessage.c_3.m = weiboMessage.b.m;
                        break;
                    default:
                        break;
                }
                com.sina.weibo.sdk.api.a.n request = new com.sina.weibo.sdk.api.a.n();
                request.a = String.valueOf(System.currentTimeMillis());
                request.c = weiboMessage;
                boolean sendSuc = weiboApi.sendRequest(request);
                // A false return from sendRequest becomes onFail(0); nothing is reported here when
                // the send succeeds.
                if (!sendSuc && callback2 != null) {
                    callback2.onFail(0);
                }
            } else {
                int shareType = mparam.shareType;

                com.sina.weibo.sdk.api.h weiboMessage = new com.sina.weibo.sdk.api.h();
                // The older message holds one object, so the type picks exactly one: 0 text, 1
                // image, 2 webpage; any other type leaves it unset.
                switch (mparam.shareType) {
                    case 0:
                        weiboMessage.a = owner.buildTextObject(mparam);
                        break;
                    case 1:
                        weiboMessage.a = owner.buildImageObject(mparam);
                        break;
                    case 2:
                        weiboMessage.a = owner.buildWebpageObject(mparam);
                        break;
                    default:
                        break;
                }

                com.sina.weibo.sdk.api.a.l request = new com.sina.weibo.sdk.api.a.l();
                request.a = String.valueOf(System.currentTimeMillis());
                request.c = weiboMessage;
                // The result of this send is not checked, so this path never calls the failure
                // callback.
                weiboApi.sendRequest(request);
            }
        }
        return null;
    }
}
