/*
 * Estimates overall CPU usage by sampling the first line of /proc/stat twice, 500 ms apart, and
 * reports the busy fraction as a timed "CPU" event. Any read or parse failure gives -1, and
 * collect returns no event for that or for values under 0.01.
 */
package com.yy.ourtimes.statistics;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * An approximate CPU usage calculate tool.
 */
class CpuUsageCollector extends PeriodicCollector {

    // Calculate an approximate CPU usage.
    private float computeCpuUsage() {
        // -1 is kept if anything in the try block throws.
        float usage = -1;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/stat", "r");
            String load = reader.readLine();
            // toks[0] is the line's label, toks[4] is the idle counter, and toks 1 to 3 and 5 to 7
            // are summed as busy time.
            String[] toks = load.split("\\s+");
            long idle1 = Long.parseLong(toks[4]);
            long cpu1 = Long.parseLong(toks[1]) + Long.parseLong(toks[2])
                    + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
                    + Long.parseLong(toks[6]) + Long.parseLong(toks[7]);

            // Blocks the calling thread for half a second between the two samples.
            Thread.sleep(500);

            // Rewinds so the second readLine returns the first line again, now with newer
            // counters.
            reader.seek(0);
            load = reader.readLine();

            toks = load.split("\\s+");

            long idle2 = Long.parseLong(toks[4]);
            long cpu2 = Long.parseLong(toks[1]) + Long.parseLong(toks[2])
                    + Long.parseLong(toks[3]) + Long.parseLong(toks[5])
                    + Long.parseLong(toks[6]);
            cpu2 += Long.parseLong(toks[7]);

            // Ratio of the summed-field delta to that delta plus the toks[4] delta, e.g. 30 / (30
            // + 70) = 0.3.
            usage = (float) (cpu2 - cpu1) / ((cpu2 + idle2) - (cpu1 + idle1));
        } catch (Throwable err) {
            // ignores
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                    // ignores
                }
            }
        }
        return usage;
    }

    @Override
    protected StatEvent collect() {
        float usage = computeCpuUsage();
        StatEvent event = null;
        // Written as a negated comparison, so -1 and anything below 0.01 give null while NaN, from
        // a zero tick delta (0/0), does not.
        if (!(usage < 0.01)) {
            event = new StatEvent("CPU", null, usage);
        }
        return event;
    }

    @Override
    protected void report(StatEvent event) {
        // Report only non-trivial values.
        if (event != null) {
            HiidoAdapter.reportTimedEvent(event);
        }
    }
}
