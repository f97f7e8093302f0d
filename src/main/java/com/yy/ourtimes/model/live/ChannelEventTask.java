/*
 * Decodes one raw channel message on ChannelHandler's worker thread. It unmarshals just the common
 * event header to learn eventType, then passes the same untouched bytes to the ChannelHandler
 * method for that type, which unmarshals them again into its full event class; unknown types are
 * dropped.
 */
package com.yy.ourtimes.model.live;

import com.zalsaza.live.yyproto.ProtoEvent;
import com.yy.androidlib.util.logging.Logger;

class ChannelEventTask implements Runnable {
    final ChannelHandler handler;
    final byte[] data;

    ChannelEventTask(ChannelHandler handler, byte[] data) {
        this.handler = handler;
        this.data = data;
    }

    @Override
    public void run() {
        try {
            // Only eventType is needed here, so a header parse is enough; the full bytes go on
            // unchanged to the chosen handler method.
            ProtoEvent.ProtoEventBase baseEvent = new ProtoEvent.ProtoEventBase();
            baseEvent.unmarshal(data);
            switch (baseEvent.eventType) {
                // 527 is the same code as
                // ProtoMessages.ProtoEventTypes.PROTO_EVT_SESS_LOAD_TEXT_CHAT_HIST_RES, the
                // history reply that handleHistoryTexts decodes.
                case 502:
                    //进入业务频道
                    handler.handleJoinResponse(data);
                    break;
                case 512:
                    //接收频道的文本消息
                    handler.handleChannelText(data);
                    break;
                case 527:
                    //业务频道的历史文本消息
                    handler.handleHistoryTexts(data);
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            // Any Throwable from decoding or from the listener is logged under the handler's tag
            // and swallowed, so nothing escapes run on the executor.
            Logger.error(ChannelHandler.TAG, t);
        }
    }
}
