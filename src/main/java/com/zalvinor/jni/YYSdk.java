/*
 * Bridges Java and the native "mainframe" library. Each new instance keeps its callback and asks
 * LibraryLoader to load the library once. Static native methods send data, broadcasts, requests
 * and pings into the native layer. Instance methods forward incoming events and messages to the
 * IYYAPICallback.
 */
package com.zalvinor.jni;

import android.content.Context;

import com.hjc.platform.PlatformManager;
import com.zalvinor.base.IYYAPICallback;
import com.zalvinor.outlet.IProtoMgr;
import com.yy.androidlib.util.sdk.LibraryLoader;

public class YYSdk {

    private IYYAPICallback mApi = null;
    /**
     * The flag is per instance, so each new YYSdk calls the loader again; the synchronized method
     * only guards repeated calls on the same instance.
     */
    private boolean loaded = false;

    public YYSdk(IYYAPICallback api, Context ctx){
        mApi = api;
        loadLibrary(ctx);
    }

    private synchronized void loadLibrary(Context context) {
        if(loaded ==false){
            loaded = true;
            LibraryLoader.loadLibrary(context, "mainframe");
        }
    }

    /**
     * InitSDK is the only native method bound to an instance; all the others are static.
     */
    public native void InitSDK();

    public static native void DeInitSDK();

    public static native int sendData2SrvName(String szSrvName, boolean bNoResp,
			int cookie, byte[] data);

    public static native int sendUserBroadcastMsg(int dstuser, int cookie, int flag, byte[] data);

    public static native int sendRequest(byte[] data);

    public void onEvent(byte[] data) {
        // A null api makes onEvent a no-op, while the other forwarding methods need a non-null
        // api.
        if (mApi != null) {
            mApi.onEvent(data);
        }
    }

    public void onSrvNameData(String szSrvName, byte[] extra,int len,byte[] data){
        // The argument order changes on forwarding: the service name moves from first to second,
        // after extra.
        mApi.onSrvNameData(extra, szSrvName, len, data);
    }

    public void onBroadcastMsg(byte[] extra,int len,byte[] data){
        mApi.onBroadcastMsg(extra,len,data);
    }

    public void onUnicastMsg (byte[] extra,int len,int socketId,byte[] data){
        mApi.onUnicastMsg(extra,len,socketId,data);
    }

    public void onUserBroadcastMsg(byte[] extra,long len,int dstuser,int flag,int socketId,byte[] data){
        mApi.onUserBroadcastMsg(extra,len,dstuser,flag,socketId,data);
    }

    public void onBroadcastReliableMsg(byte[] extra,int len,byte[] data){
        mApi.onBroadcastReliableMsg(extra,len,data);
    }

    public static native int pingSdkWithDataBin(long times, byte[] data);

    public void onPingSdkWithDataBinRes(long times,long len,byte[] data){
        mApi.onPingSdkWithDataBinRes(times,len,data);
    }

    public static native byte[] getYCTokenBin(byte[] appname);

    public static native byte[] getYCTokenHex(byte[] appname);


    /**
     * Falls back to an empty array when no application context is available; getBytes uses the
     * platform default charset.
     */
    public byte[] getPackageName(){
        String s = "";
        Context context = IProtoMgr.getAppContext();

        if(context != null) {
            s = context.getPackageName();
        }

        if(s != null){
            return s.getBytes();
        }else{
            return ("").getBytes();
        }
    }


    public byte[] updateAppStatus(){
        // The returned empty array carries no status; the actual update happens inside
        // PlatformManager.
        PlatformManager.updateAppStatus();
        return ("").getBytes();
    }


}
