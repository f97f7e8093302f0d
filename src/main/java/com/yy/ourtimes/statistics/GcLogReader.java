/*
 * Runs on the GC collector's thread. It launches logcat and hands the process to the collector so
 * stop can destroy it. It then reads lines until the stopped flag is set and reports GC lines
 * whose pid is this process's. Any exception ends the loop; the process is then destroyed and the
 * reader closed.
 */
package com.yy.ourtimes.statistics;

import android.text.TextUtils;
import android.util.Log;

import com.yy.androidlib.util.logging.Logger;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads logcat output and reports GC events of this process.
 */
class GcLogReader implements Runnable {

	final GcCollector collector;
	
	GcLogReader(GcCollector collector) {
		this.collector = collector;
	}
	
	@Override
	public void run() {
		BufferedReader reader = null;
		Process process = null;
		try {
			process = Runtime.getRuntime().exec(
					GcCollector.logcatCommand);
			// Stored before reading begins so GcCollector.stop can destroy the process.
			collector.process = process;
			reader = new BufferedReader(new InputStreamReader(
					collector.process.getInputStream()));

			while (!collector.stopped) {
				String line = reader.readLine();
				// Null at end of stream and blank lines both wait one second before retrying, so
				// the loop only ends once stopped is set or an exception is thrown.
				if (TextUtils.isEmpty(line)) {
					Thread.sleep(1000);
					continue;
				}

				GcLogParser parser = new GcLogParser(line);
				// logcat carries lines from every process; only this process's pid is reported.
				if (parser.getPid() == android.os.Process.myPid()) {
					Log.i("GcCollector", "Report GC to Hiido, gc paused time(us): "
							+ parser.getPausedUs());
					
					StatEvent event = parser.buildReport();
					if (event != null) {
						HiidoAdapter.reportTimedEvent(event);
					}
				}
			}
		} catch (Throwable err) {
			Logger.error("GcCollector", err);
		} finally {
			if (process != null) {
				process.destroy();
			}
			if (reader != null) {
				try {
					reader.close();
				} catch (Throwable err) {
					Logger.error("GcCollector", err);
				}
			}
		}
	}
}
