// Replacement of the outside library com.yy.androidlib, written for this project.
package com.yy.androidlib.util.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the added monitors when the device gains (onConnect) or loses (onDisconnect) its network
 * connection, as ConnectivityManager reports it on each connectivity broadcast. Calls come on the
 * main thread, only when the connected state changes.
 */
public final class NetworkMonitor {

    public interface NetworkChanged {
        void onConnect();

        void onDisconnect();
    }

    private static final CopyOnWriteArrayList<NetworkChanged> monitors = new CopyOnWriteArrayList<>();
    private static BroadcastReceiver receiver;
    private static boolean connected;

    private NetworkMonitor() {
    }

    public static synchronized void addMonitor(Context context, NetworkChanged monitor) {
        monitors.addIfAbsent(monitor);
        if (receiver == null) {
            final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            connected = isConnected(appContext);
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    boolean now = isConnected(appContext);
                    if (now == connected) {
                        return;
                    }
                    connected = now;
                    for (NetworkChanged m : monitors) {
                        if (now) {
                            m.onConnect();
                        } else {
                            m.onDisconnect();
                        }
                    }
                }
            };
            appContext.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public static void removeMonitor(NetworkChanged monitor) {
        monitors.remove(monitor);
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
