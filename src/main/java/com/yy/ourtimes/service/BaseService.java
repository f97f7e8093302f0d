/*
 * Base Android service that runs DI.inject on itself right after the framework onCreate and
 * refuses binding by returning null from onBind.
 */
package com.yy.ourtimes.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.yy.androidlib.di.DI;

public class BaseService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        DI.inject(this);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
