/*
 * Samples this process's memory with Debug.getMemoryInfo and reports total PSS as a timed "MEMORY"
 * event. The Dalvik, native and other PSS, private dirty and shared dirty figures go in as extras,
 * in the kilobytes the Android API uses.
 */
package com.yy.ourtimes.statistics;

import android.os.Debug;
import android.util.Log;

/**
 * Memory information fetch module.
 */
class MemCollector extends PeriodicCollector {
	private static final String TAG = "MemCollector";

	/**
	 * One instance is reused, and getMemoryInfo overwrites its fields on each sample.
	 */
	private final Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();

	@Override
	protected StatEvent collect() {
		Debug.getMemoryInfo(memoryInfo);
		
		StatEvent event = new StatEvent("MEMORY", null, memoryInfo.getTotalPss());
		event.extras.put("dalvikPss", memoryInfo.dalvikPss);
		event.extras.put("dalvikPrivateDirty", memoryInfo.dalvikPrivateDirty);
		event.extras.put("dalvikSharedDirty", memoryInfo.dalvikSharedDirty);
		
		event.extras.put("nativePss", memoryInfo.nativePss);
		event.extras.put("nativePrivateDirty", memoryInfo.nativePrivateDirty);
		event.extras.put("nativeSharedDirty", memoryInfo.nativeSharedDirty);
		
		event.extras.put("otherPss", memoryInfo.otherPss);
		event.extras.put("otherPrivateDirty", memoryInfo.otherPrivateDirty);
		event.extras.put("otherSharedDirty", memoryInfo.otherSharedDirty);
		
		return event;
	}

	@Override
	protected void report(StatEvent event) {
		// collect always returns an event, so no null check is made.
		Log.v(TAG, "Total Pss: " + event.value);

		HiidoAdapter.reportTimedEvent(event);
	}
}
