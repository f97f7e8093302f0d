/*
 * Starts and stops a fixed list of six collectors together. A running flag makes repeated start or
 * stop calls do nothing until the state changes.
 */
package com.yy.ourtimes.statistics;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum PerfReport {
    // 单例
    INSTANCE;

    // 是否开始统计
    private boolean running = false;

    // 所有监控器
    private final List<Collector> monitors = Collections.unmodifiableList(Arrays.<Collector>asList(
            new MemCollector(),
            new CpuUsageCollector(),
            new FrameRateCollector(),
            new CpuTempCollector(),
            new GcCollector(),
            new ZalsaZaCollector()
    ));

    /**
     * 开始性能统计
     */
    public void start() {
        if (!running) {
            // 启动所有监控器
            for (Collector monitor : monitors) {
                monitor.start();
            }
            // 设置标志
            running = true;
        }
    }

    /**
     * 停止性能统计
     */
    public void stop() {
        if (running) {
            // 停止所有监控器
            for (Collector monitor : monitors) {
                monitor.stop();
            }
            // 设置标志
            running = false;
        }
    }
}
