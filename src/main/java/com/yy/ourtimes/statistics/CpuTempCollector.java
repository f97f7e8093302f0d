/*
 * Reads the CPU temperature from a sysfs thermal zone and, when a real reading was obtained,
 * builds a "CPU_TEMP" event that also carries cpu0's maximum and current frequency as extras. Each
 * sysfs value is the first line of its file, parsed as a double, with a default used when the file
 * is absent, unreadable, empty or not numeric. collect builds the event and report hands it to
 * HiidoAdapter as a timed event.
 */
package com.yy.ourtimes.statistics;

import android.text.TextUtils;

import com.yy.androidlib.util.logging.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * Cpu Temperature.
 */
class CpuTempCollector extends PeriodicCollector {
    private static final String TAG = "CpuTempCollector";

    /**
     * Default for the temperature read; isValidTemperature rejects it with a 0.1 margin instead of
     * testing equality.
     */
    public static final double INVALID_TEMP = -273.15f;
    private static final String MAX_FREQ_KEY = "MAX_CPU_FREQ";
    private static final String CUR_FREQ_KEY = "CUR_CPU_FREQ";

    private static final String THERMAL_ZONE_PATH = "/sys/class/thermal/thermal_zone0/temp";
    private static final String CPU_MAX_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";
    private static final String CPU_CUR_FREQ_PATH = "/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq";

    /**
     * Valid only if more than 0.1 above the sentinel, so a failed read (difference 0) is rejected,
     * while a raw value such as 45000 passes unscaled.
     */
    private static boolean isValidTemperature(double temp) {
        final double TEMP_DELTA = 0.1;
        return temp - INVALID_TEMP > TEMP_DELTA;
    }

    @Override
    protected StatEvent collect() {
        double temperature = readTemperature();
        // Stays null when no valid temperature was read, so collect returns null in that case.
        StatEvent event = null;
        if (isValidTemperature(temperature)) {
            event = new StatEvent("CPU_TEMP", null, temperature);

            // The frequency defaults are 0, so a 0 extra can mean the file could not be read.
            double maxFreq = readMaxFreq();
            event.extras.put(MAX_FREQ_KEY, maxFreq);

            double curFreq = readCurFreq();
            event.extras.put(CUR_FREQ_KEY, curFreq);
        }
        return event;
    }

    /**
     * Returns "" if the file is missing, not a regular file or unreadable, and also when a read
     * error is logged; returns null for an empty file, since readLine yields null at end of
     * stream.
     */
    private String readFirstLine(File file) {
        String result = "";
        if (file == null || !file.exists() || !file.isFile() || !file.canRead()) {
            return result;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(file), 32);
            result = reader.readLine();
        } catch (Throwable err) {
            Logger.error(TAG, err);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {}
            }
        }

        return result;
    }

    /**
     * TextUtils.isEmpty covers both the null and the "" that readFirstLine can return; a line that
     * is not a plain number fails parseDouble and defValue is kept.
     */
    private double readDoubleFromFile(String path, double defValue) {
        double result = defValue;
        String str = readFirstLine(new File(path));
        try {
            if (!TextUtils.isEmpty(str)) {
                result = Double.parseDouble(str);
            }
        } catch (Throwable err) {
            // ignores
        }
        return result;
    }

    private double readTemperature() {
        return readDoubleFromFile(THERMAL_ZONE_PATH, INVALID_TEMP);
    }

    private double readMaxFreq() {
        return readDoubleFromFile(CPU_MAX_FREQ_PATH, 0.0f);
    }

    private double readCurFreq() {
        return readDoubleFromFile(CPU_CUR_FREQ_PATH, 0.0f);
    }

    @Override
    protected void report(StatEvent event) {
        // A null event from collect is passed through; reportTimedEvent ignores null.
        HiidoAdapter.reportTimedEvent(event);
    }
}
