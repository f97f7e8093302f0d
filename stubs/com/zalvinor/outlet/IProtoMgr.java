/*
 * Stand-in for the signal SDK's protocol manager (com.zalvinor.outlet): there is no signal
 * server; requests (JSON bytes, see yyproto.ProtoReq and the project's ProtoRequests) are answered
 * in this process with events built from them, posted (Message.what 1, obj = event bytes) to every
 * handler added with addHandlerWatcher:
 *  - login by uid: event 1 {res 200} (res 401 when no token was sent); logout: event 2;
 *  - channel join: event 502 {isSuccess, topSid};
 *  - text chat: event 512 {topSid, from: the logged-in uid, chat} to every watcher, and kept as
 *    the channel's history;
 *  - chat history (reqType 1020): event 527 {topSid, textChat:[{uid, textChat, timestamp}]} with
 *    the kept lines inside the asked time window (µs), newest first, at most "num".
 * Other requests get no answer.
 */
package com.zalvinor.outlet;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.zalsaza.live.utils.NetworkUtils;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.base.YYHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A single shared instance keeps the logged-in uid and each channel's chat lines. sendRequest
 * parses the request, switches on reqType and hands the answer bytes to every watcher through its
 * main-looper handler. Login stores the uid only when a non-blank token came, and a join succeeds
 * only while that uid is nonzero, so login must come first. Bad JSON or an exception while
 * answering returns -1, otherwise 0.
 */
public class IProtoMgr {

    private static final String TAG = "IProtoMgr";
    private static final int TEXT_CHAT_HISTORY = 1020;
    private static final IProtoMgr INSTANCE = new IProtoMgr();

    private final List<YYHandler> watchers = new CopyOnWriteArrayList<YYHandler>();
    private final Map<Integer, List<JSONObject>> history = new HashMap<Integer, List<JSONObject>>();
    private long uid;

    public static IProtoMgr instance() {
        return INSTANCE;
    }

    public static Context getAppContext() {
        return NetworkUtils.currentApplication();
    }

    public void addHandlerWatcher(YYHandler handler) {
        if (handler != null && !watchers.contains(handler)) {
            watchers.add(handler);
        }
    }

    public void sendAppStatus(boolean foreground) {
        Log.d(TAG, "app status, foreground: " + foreground);
    }

    /**
     * A token made from the request itself (its bytes, hex-encoded).
     */
    public byte[] getYCTokenHex(byte[] request) {
        StringBuilder sb = new StringBuilder();
        for (byte b : request) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString().getBytes();
    }

    public int sendRequest(byte[] data) {
        JSONObject req;
        try {
            req = new JSONObject(new String(data, "UTF-8"));
        } catch (Exception e) {
            Log.w(TAG, "bad request: " + e);
            return -1;
        }
        try {
            int type = req.optInt("reqType");
            switch (type) {
                case ProtoReq.LOGIN_BY_UID:
                    login(req);
                    break;
                case ProtoReq.LOGOUT: {
                    uid = 0;
                    ProtoEvent.ProtoEventBase event = new ProtoEvent.ProtoEventBase();
                    event.eventType = 2;
                    post(event.toBytes());
                    break;
                }
                case ProtoReq.SESS_JOIN: {
                    ProtoEvent.ProtoEvtSessJoinRes event = new ProtoEvent.ProtoEvtSessJoinRes();
                    event.topSid = req.optInt("topSid");
                    event.isSuccess = uid != 0;
                    event.errorInfo = event.isSuccess ? "" : "not logged in";
                    post(event.toBytes());
                    break;
                }
                case ProtoReq.SESS_TEXT_CHAT:
                    chat(req);
                    break;
                case TEXT_CHAT_HISTORY:
                    history(req);
                    break;
                default:
                    Log.d(TAG, "request not answered: " + type);
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "request failed: " + e);
            return -1;
        }
        return 0;
    }

    private void login(JSONObject req) {
        ProtoEvent.ProtoEvtLoginRes event = new ProtoEvent.ProtoEvtLoginRes();
        boolean hasToken = req.optString("token").trim().length() > 0;
        event.res = hasToken ? 200 : 401;
        if (hasToken) {
            uid = req.optLong("uid");
        } else {
            event.udbDescription = "no token".getBytes();
        }
        post(event.toBytes());
    }

    private void chat(JSONObject req) throws Exception {
        int sid = req.optInt("topSid");
        String text = req.optString("chat");
        JSONObject line = new JSONObject();
        line.put("uid", uid);
        line.put("textChat", text);
        line.put("timestamp", System.currentTimeMillis() * 1000);
        synchronized (history) {
            List<JSONObject> lines = history.get(sid);
            if (lines == null) {
                lines = new ArrayList<JSONObject>();
                history.put(sid, lines);
            }
            lines.add(line);
        }
        ProtoEvent.ProtoEvtSessTextChatBroadRes event = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
        event.topSid = sid;
        event.from = uid;
        event.chat = text;
        post(event.toBytes());
    }

    private void history(JSONObject req) throws Exception {
        int sid = req.optInt("topSid");
        long a = req.optLong("startTime");
        long b = req.optLong("endTime");
        long from = Math.min(a, b);
        long to = Math.max(a, b);
        int num = req.optInt("num", 20);
        JSONArray lines = new JSONArray();
        synchronized (history) {
            List<JSONObject> kept = history.get(sid);
            // Walks the kept lines from newest back and stops once num are taken; for example, num
            // 2 over lines stamped 10, 20 and 30, all inside the window, gives 30 then 20.
            for (int i = kept == null ? -1 : kept.size() - 1; i >= 0 && lines.length() < num; i--) {
                long ts = kept.get(i).optLong("timestamp");
                if (ts >= from && ts <= to) {
                    lines.put(kept.get(i));
                }
            }
        }
        JSONObject event = new JSONObject();
        event.put("eventType", 527);
        event.put("context", "");
        event.put("topSid", sid);
        event.put("subSid", req.optInt("subSid"));
        event.put("resCode", 200);
        event.put("hasMore", false);
        event.put("callBack", req.optString("callBack"));
        event.put("textChat", lines);
        post(event.toString().getBytes("UTF-8"));
    }

    private void post(byte[] event) {
        for (YYHandler handler : watchers) {
            handler.sendMessage(Message.obtain(handler, 1, event));
        }
    }
}
