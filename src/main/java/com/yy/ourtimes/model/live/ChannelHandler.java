/*
 * Joins one channel at a time, sends text chat into it and turns incoming protocol messages into
 * listener callbacks. Raw bytes arrive through onChannelMessage, are queued on a static
 * single-thread executor, and are dispatched by ChannelEventTask back into handleJoinResponse,
 * handleChannelText or handleHistoryTexts. currentSid, set by joinChannel and cleared by
 * leaveChannel, filters out messages for other channels, while startTime and endTime, set by
 * queryLatestHistory, bound which history items are kept. The constructor registers the instance
 * as a watcher with IProtoMgr.
 */
package com.yy.ourtimes.model.live;

import com.hjc.platform.FP;
import com.zalsaza.live.yyproto.ProtoEvent;
import com.zalsaza.live.yyproto.ProtoReq;
import com.zalvinor.base.YYHandler;
import com.zalvinor.outlet.IProtoMgr;
import com.yy.android.independentlogin.LoginSessionManager;
import com.yy.androidlib.util.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChannelHandler extends YYHandler {

    public static final String TAG = "ChannelHandler";

    /**
     * Incoming messages are decoded off the delivering thread. A single worker runs handlers one
     * at a time in arrival order, and listener callbacks arrive on that worker thread.
     */
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Required: the constructor rejects null, so the handle methods call it without checks.
     */
    private final ChannelListener listener;

    /**
     * Bounds, in microseconds, of the latest history query, used by parseHistoryTexts; volatile
     * because they are written on the caller's thread and read on the executor thread.
     */
    private volatile long startTime = 0;
    private volatile long endTime = 0;

    /**
     * Channel id last passed to joinChannel, or 0 when none; it is read on the executor thread to
     * filter incoming events.
     */
    private volatile int currentSid = 0;

    public ChannelHandler(ChannelListener listener) {
        if (listener == null) throw new NullPointerException("listener is null");
        this.listener= listener;
        IProtoMgr.instance().addHandlerWatcher(this);
    }

    /**
     * Sends a join with sid as both top and sub channel, authenticated by a token from getYCToken.
     * The send result is only logged, so currentSid changes to sid even when sending reports
     * failure.
     */
    public void joinChannel(int sid) {
        ProtoReq.SessJoinReq req = new ProtoReq.SessJoinReq(sid);
        req.subSid = sid;
        req.appToken = getYCToken("1");
        int result = IProtoMgr.instance().sendRequest(req.getBytes());
        Logger.info(TAG, "join channel: %d, " + "sendRequest result: %d", sid, result);
        currentSid = sid;
    }

    /**
     * Text always goes to currentSid; with no channel joined it is sent with topSid 0.
     */
    public void sendTextChat(String text) {
        ProtoReq.SessTextChatReq req = new ProtoReq.SessTextChatReq();
        req.topSid = currentSid;
        req.chat = text;
        IProtoMgr.instance().sendRequest(req.getBytes());
    }

    public void leaveChannel() {
        Logger.info(TAG, "leave channel, sid: %d", currentSid);

        // When no channel is joined, the call only logs, so a second leaveChannel sends no second
        // leave request.
        if (currentSid == 0) return;

        ProtoReq.SessLeaveReq req = new ProtoReq.SessLeaveReq(currentSid);
        IProtoMgr.instance().sendRequest(req.getBytes());
        currentSid = 0;
        // With both bounds back at 0, parseHistoryTexts keeps only items stamped 0 until
        // queryLatestHistory sets a new window.
        startTime = 0;
        endTime = 0;
    }

    @MessageHandler(message = 1)
    public void onChannelMessage(byte[] message) {
        // Runs on the delivering thread and only queues work, so it returns at once; because the
        // executor is static, messages for all instances share one ordered queue.
        executor.execute(new ChannelEventTask(this, message));
    }

    final void handleHistoryTexts(byte[] message) {
        Logger.info(TAG, "on history chat texts, cur sid: %d", currentSid);
        ProtoMessages.TextChatHistoryResponse response = new ProtoMessages.TextChatHistoryResponse();
        response.unmarshal(message);
        // A history reply for any other channel, including one that arrives after leaveChannel set
        // currentSid to 0, is dropped.
        if (response.topSid == currentSid) {
            Logger.info(TAG, "on history chat texts, res: %d, start: %d, end: %d", response.resCode, startTime, endTime);
            listener.onHistoryChannelTexts(parseHistoryTexts(response.textChat));
        }
    }

    /**
     * Keeps entries whose timestamp lies inside [startTime, endTime], both ends inclusive, and
     * skips non-object entries; a null array yields an empty list. Example: with bounds 1000 and
     * 2000, stamps 1000 and 2000 are kept and 999 is dropped. A missing timestamp reads as 0
     * through optLong. An exception mid-loop stops parsing but returns the items collected so far.
     */
    private List<ProtoMessages.ChatTextItem> parseHistoryTexts(JSONArray array) {
        List<ProtoMessages.ChatTextItem> items = new ArrayList<ProtoMessages.ChatTextItem>();

        if (array != null) {
            try {
                for (int i = 0; i < array.length(); ++i) {
                    JSONObject object = array.optJSONObject(i);
                    if (object == null) continue;

                    long timestamp = object.optLong("timestamp");
                    if (timestamp < startTime || timestamp > endTime) continue;

                    ProtoMessages.ChatTextItem item = new ProtoMessages.ChatTextItem();
                    item.uid = object.optLong("uid");
                    item.text = object.optString("textChat");
                    item.timestamp = timestamp;

                    items.add(item);
                }
            } catch (Exception e) {
                Logger.error(TAG, "parse history texts failed", e);
            }
        }
        Logger.info(TAG, "chat texts size: %d", FP.size(items));
        return items;
    }

    final void handleChannelText(byte[] message) {
        ProtoEvent.ProtoEvtSessTextChatBroadRes response = new ProtoEvent.ProtoEvtSessTextChatBroadRes();
        response.unmarshal(message);
        if (response.topSid == currentSid) {
            listener.onChannelText(response.from, response.chat);
        }
    }

    final void handleJoinResponse(byte[] message) {
        ProtoEvent.ProtoEvtSessJoinRes response = new ProtoEvent.ProtoEvtSessJoinRes();
        response.unmarshal(message);
        // On success it requests recent history unless isCurrentChannel returns true; a failure is
        // only logged and no state changes.
        if (response.isSuccess) {
            Logger.info(TAG, "join channel success, sid: %d", response.topSid);

            //get history chat texts
            if (!isCurrentChannel()) queryLatestHistory();
        } else {
            Logger.info(TAG, "join channel failed, code: %d, message: %s", response.errId, response.errorInfo);
        }
    }

    private boolean isCurrentChannel() {
        return LoginSessionManager.getInstance().getUid() == currentSid;
    }

    /**
     * Builds a token request carrying the OPTYPE property set to useYYUID, has IProtoMgr encode
     * it, and decodes the returned bytes with the platform default charset.
     */
    private String getYCToken(String useYYUID) {
        ProtoReq.YCTokenRequest req = new ProtoReq.YCTokenRequest(
                1240050001, 1, 24 * 3600, "APP_SECRET_PLACEHOLDER");

        req.addStr2StrProp(new ProtoReq.Str2StrProp("OPTYPE", useYYUID));
        byte[] bytes = IProtoMgr.instance().getYCTokenHex(req.getBytes());
        return new String(bytes);
    }

    /**
     * Works in microseconds, currentTimeMillis times 1000. Example: at 5,000,000 ms, endTime is
     * 5,000,000,000 and startTime is 5,000,000,000 minus 1,800,000,000, which is 3,200,000,000. It
     * asks for at most 20 items.
     */
    public void queryLatestHistory() {
        long endTime = System.currentTimeMillis() * 1000;
        // thirty minutes, in the same microsecond unit as endTime
        long startTime = endTime - 30L * 60 * 1000 * 1000;
        Logger.info(TAG, "query latest chat history: %d, start: %d, end: %d", currentSid, startTime, endTime);
        // The fields are set before the request goes out because the reply is filtered against
        // them on the executor thread.
        this.startTime = startTime;
        this.endTime = endTime;
        ProtoRequests.TextChatHistoryRequest request = new ProtoRequests.TextChatHistoryRequest(currentSid, 20, startTime, endTime);
        IProtoMgr.instance().sendRequest(request.toBytes());
    }

    public interface ChannelListener {
        void onHistoryChannelTexts(List<ProtoMessages.ChatTextItem> items);
        void onChannelText(long uid, String chat);
    }
}
