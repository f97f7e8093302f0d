/*
 * Looks up the network type on a background thread. onPostExecute then writes it into the owning
 * listener's client on the main thread, where it is later sent as the X-Client-Net header.
 */
package com.yy.ourtimes.model.http;

import android.content.Context;
import android.os.AsyncTask;

import com.yy.sdk.crashreport.ReportUtils;

class NetworkTypeTask extends AsyncTask<Context, Void, String> {
    private final NetworkChangeListener owner;

    NetworkTypeTask(NetworkChangeListener owner) {
        this.owner = owner;
    }

    @Override
    protected String doInBackground(Context... params) {
        return fetchNetworkType(params);
    }

    @Override
    protected void onPostExecute(String networkType) {
        storeNetworkType(networkType);
    }

    protected String fetchNetworkType(Context... params) {
        // Without a Context argument, it falls back to UNKNOWN, the same value that is used when
        // disconnected.
        return params != null && params.length >= 1 ?
                ReportUtils.getNetworkType(params[0]) : "UNKNOWN";
    }

    protected void storeNetworkType(String type) {
        owner.client.networkType = type;
    }
}
