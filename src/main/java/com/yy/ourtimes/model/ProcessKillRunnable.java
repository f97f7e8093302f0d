/*
 * When run, this ends the app's own process at once by killing its own pid through Android's
 * Process API.
 */
package com.yy.ourtimes.model;

import android.os.Process;

class ProcessKillRunnable implements Runnable {
    final ModelBeans owner;

    ProcessKillRunnable(ModelBeans owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Process.killProcess(Process.myPid());
    }
}
