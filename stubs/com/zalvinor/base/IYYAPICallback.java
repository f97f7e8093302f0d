/*
 * Stand-in for the signal SDK's native callback interface (com.zalvinor.base), used by the
 * project's com.zalvinor.jni.YYSdk.
 */
package com.zalvinor.base;

public interface IYYAPICallback {
    void onEvent(byte[] data);

    void onSrvNameData(byte[] extra, String srvName, int len, byte[] data);

    void onBroadcastMsg(byte[] extra, int len, byte[] data);

    void onUnicastMsg(byte[] extra, int len, int socketId, byte[] data);

    void onUserBroadcastMsg(byte[] extra, long len, int dstUser, int flag, int socketId, byte[] data);

    void onBroadcastReliableMsg(byte[] extra, int len, byte[] data);

    void onPingSdkWithDataBinRes(long times, long len, byte[] data);
}
