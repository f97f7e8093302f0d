/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): there is no WeChat app or server.
 * "Installed" (and API support) answers from the system property "standin.wechat.installed"
 * (default false); nothing is sent while not installed. When installed, a sign-in or share
 * request is answered the way WeChat answers: the app's <package>.wxapi.WXEntryActivity is
 * started with the response, which handleIntent hands to the handler - sign-in gets a one-time
 * code for a stand-in account derived from the app id and scope, a share gets errCode 0 and is kept
 * in "sent" (what WeChat would have posted; scene 0 chat, 1 Moments).
 * A pay request is never sent (the stand-in pays nothing: unpaid).
 */
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    /** The share requests sent to WeChat, oldest first. */
    public static final java.util.List<SendMessageToWX.Req> sent = new java.util.concurrent.CopyOnWriteArrayList<SendMessageToWX.Req>();

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new StandInApi(context, appId);
    }

    private static class StandInApi implements IWXAPI {
        private static final String EXTRA_TYPE = "standin_wx_resp_type";

        private final Context context;
        private String appId;

        StandInApi(Context context, String appId) {
            this.context = context;
            this.appId = appId;
        }

        private static boolean installed() {
            return Boolean.getBoolean("standin.wechat.installed");
        }

        @Override
        public boolean registerApp(String appId) {
            this.appId = appId;
            return appId != null && appId.length() > 0;
        }

        @Override
        public boolean isWXAppInstalled() {
            return installed();
        }

        @Override
        public boolean isWXAppSupportAPI() {
            return installed();
        }

        @Override
        public boolean sendReq(BaseReq req) {
            if (!installed() || req == null || context == null) {
                return false;
            }
            Intent reply = new Intent();
            reply.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
            reply.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            reply.putExtra("errCode", 0);
            reply.putExtra("transaction", req.transaction);
            if (req instanceof SendAuth.Req) {
                SendAuth.Req auth = (SendAuth.Req) req;
                reply.putExtra(EXTRA_TYPE, SendAuth.TYPE);
                reply.putExtra("state", auth.state);
                reply.putExtra("code", "standin-wx-" + Integer.toHexString((appId + "|" + auth.scope).hashCode() & 0x7fffffff)
                        + "-" + Long.toHexString(System.currentTimeMillis()));
            } else if (req instanceof SendMessageToWX.Req) {
                reply.putExtra(EXTRA_TYPE, SendMessageToWX.TYPE);
                sent.add((SendMessageToWX.Req) req);
            } else {
                Log.i("WXAPI", "request not sent, type " + req.getType());
                return false;
            }
            context.startActivity(reply);
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
                return false;
            }
            BaseResp resp;
            if (intent.getIntExtra(EXTRA_TYPE, 0) == SendAuth.TYPE) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra("code");
                auth.state = intent.getStringExtra("state");
                resp = auth;
            } else {
                resp = new SendMessageToWX.Resp();
            }
            resp.errCode = intent.getIntExtra("errCode", -1);
            resp.transaction = intent.getStringExtra("transaction");
            handler.onResp(resp);
            return true;
        }
    }
}
