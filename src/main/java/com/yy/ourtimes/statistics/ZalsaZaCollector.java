/*
 * Collects media-engine messages by registering a LiveMessageHandler with the YCMedia singleton
 * and listening to it: start attaches, stop detaches, and onMessage logs each message's type name
 * and then switches on its code. Four codes go to private handlers with the payload cast to its
 * message class.
 */
package com.yy.ourtimes.statistics;

import android.os.Message;
import android.util.Log;

import com.hjc.platform.FP;
import com.zalsaza.live.YCMedia;
import com.zalsaza.live.YCMessage;
import com.yy.ourtimes.model.live.LiveMessageHandler;
import com.yy.ourtimes.util.SafeSparseArray;
import com.yy.ourtimes.util.TextHelper;

public class ZalsaZaCollector implements LiveMessageHandler.MessageListener, Collector {
    private static final String TAG = "ZalsaZaCollector";

    /**
     * Table from message code to name, filled once when the class loads, from YCMessage.MsgType
     * via TextHelper.
     */
    private static final SafeSparseArray<String> msgTypeNames = TextHelper.getConstantNames(YCMessage.MsgType.class);

    private LiveMessageHandler liveClient;

    /**
     * Each start builds a fresh handler and registers it before attaching this collector as its
     * listener.
     */
    @Override
    public void start() {
        liveClient = new LiveMessageHandler();
        YCMedia.getInstance().addMsgHandler(liveClient);
        liveClient.setListener(this);
    }

    @Override
    public void stop() {
        // The null check lets stop run before any start or twice in a row; the listener is cleared
        // and the handler unregistered before the field is dropped.
        if (null != liveClient) {
            liveClient.setListener(null);
            YCMedia.getInstance().removeMsgHandler(liveClient);
        }
        liveClient = null;
    }

    @Override
    public void onMessage(Message msg) {
        // A code missing from the table yields "", so the log falls back to text such as "Unknown
        // type: 987".
        String typeName = msgTypeNames.getOrDefault(msg.what, "");
        Log.v(TAG, FP.size(typeName) > 0 ? typeName : "Unknown type: " + msg.what);
        // Each cast assumes the engine pairs the code with that payload class; a mismatch throws
        // ClassCastException out of onMessage.
        switch (msg.what) {
            case 101:
                onLinkInfo((YCMessage.VideoLinkInfo) msg.obj);
                break;
            case 102:
                onStreamInfo((YCMessage.VideoStreamInfo) msg.obj);
                break;
            case 103:
                YCMessage.VideoRenderInfo videoRenderInfo = (YCMessage.VideoRenderInfo) msg.obj;
                break;
            case 104:
                onDownlinkPlr((YCMessage.VideoDownlinkPlrInfo) msg.obj);
                break;
            case 105:
                YCMessage.VideoliveBroadcastInfo videoliveBroadcastInfo = (YCMessage.VideoliveBroadcastInfo) msg.obj;
                break;
            case 106:
                onCodeRate((YCMessage.VideoCodeRateInfo) msg.obj);
                break;
            case 107:
                YCMessage.VideoCodeRateChange videoCodeRateChange = (YCMessage.VideoCodeRateChange) msg.obj;
                break;
            case 109:
                YCMessage.NoVideoInfo noVideoInfo = (YCMessage.NoVideoInfo) msg.obj;
                break;
            case 303:
                YCMessage.AppUplinkFlowInfo appUplinkFlowInfo = (YCMessage.AppUplinkFlowInfo) msg.obj;
                break;
            case 201:
                YCMessage.AudioLinkInfo audioLinkInfo = (YCMessage.AudioLinkInfo) msg.obj;
                break;
            case 114:
                YCMessage.VideoUplinkLossRateInfo videoUplinkLossRateInfo = (YCMessage.VideoUplinkLossRateInfo) msg.obj;
                break;
        }
    }


    private void onLinkInfo(YCMessage.VideoLinkInfo videoLinkInfo) {

    }

    private void onStreamInfo(YCMessage.VideoStreamInfo videoStreamInfo) {

    }

    private void onDownlinkPlr(YCMessage.VideoDownlinkPlrInfo videoDownlinkPlrInfo) {

    }

    private void onCodeRate(YCMessage.VideoCodeRateInfo videoCodeRateInfo) {

    }
}
