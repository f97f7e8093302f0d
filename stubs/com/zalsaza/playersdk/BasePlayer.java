/*
 * Stand-in for the media SDK's player base (com.zalsaza.playersdk): the message a player sends to
 * its listener. Types used by the stand-in: 1 playing, 4 paused, 2 stopped (released).
 */
package com.zalsaza.playersdk;

public class BasePlayer {

    public interface OnMessageListener {
        void handleMsg(MsgParams msg);
    }

    public static class MsgParams {
        public int type;
        public long param1;
        public long param2;

        public MsgParams(int type, long param1, long param2) {
            this.type = type;
            this.param1 = param1;
            this.param2 = param2;
        }
    }
}
