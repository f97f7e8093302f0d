/*
 * Keeps NyyHttpClient.networkType current. On connect it starts a NetworkTypeTask to look up the
 * type off the main thread. On disconnect it resets the value to UNKNOWN at once.
 */
package com.yy.ourtimes.model.http;

import android.content.Context;

import com.yy.androidlib.util.network.NetworkMonitor;

class NetworkChangeListener implements NetworkMonitor.NetworkChanged {
    final NyyHttpClient client;
    final Context context;

    NetworkChangeListener(NyyHttpClient client, Context context) {
        this.client = client;
        this.context = context;
    }

    @Override
    public void onConnect() {
        new NetworkTypeTask(this).execute(context);
    }

    @Override
    public void onDisconnect() {
        client.networkType = "UNKNOWN";
    }
}
