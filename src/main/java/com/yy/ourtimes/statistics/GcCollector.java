/*
 * Collects GC pauses by running logcat on a background GcLogReader thread, filtered to the
 * runtime's GC log tag for the API level. start creates and starts the thread. stop sets the
 * stopped flag, destroys the logcat process the reader stored and interrupts the thread.
 */
package com.yy.ourtimes.statistics;

import android.os.Build;

import com.yy.androidlib.util.logging.Logger;

/**
 * Parse logcat for GC.
 */
class GcCollector implements Collector {
	private static final String TAG = "GcCollector";
	
	/**
	 * Set by GcLogReader once logcat is launched; null before that.
	 */
	Process process;
	boolean stopped = true;
	private Thread thread;

    static final String[] logcatCommand;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop, GC lines come from the "art" tag at info level, and before that from
            // "dalvikvm" at debug level; "*:S" silences all other tags.
            logcatCommand = new String[] { "logcat", "-v", "brief", "art:I *:S" };
        } else {
            logcatCommand = new String[] { "logcat", "dalvikvm:D *:S" };
        }
    }

	@Override
	public void start() {
		this.thread = new Thread(new GcLogReader(this));
		this.stopped = false;

		thread.start();
	}

	@Override
	public void stop() {
		if (!stopped) {
			this.stopped = true;
			try {
				this.process.destroy();
				this.thread.interrupt();
			} catch (Throwable err) {
				Logger.error(TAG, err);
			}
		}
	}
}
