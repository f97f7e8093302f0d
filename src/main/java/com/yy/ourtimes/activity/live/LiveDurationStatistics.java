/*
 * Singleton that times a viewer's entry into a live room as a chain of ordered steps. It reports
 * each step's gap from the previous step, and finally the total, under the event live_duration.
 * Points are indexed by enum ordinal in timePoints, where 0 means not yet recorded. START clears
 * everything and begins a new chain; the last point ends it with a total, a log line and a reset.
 */
package com.yy.ourtimes.activity.live;

import com.yy.androidlib.util.logging.Logger;
import com.yy.ourtimes.statistics.StatisticsReporter;

public enum LiveDurationStatistics {
    INSTANCE;

    private static final String TAG = "LiveDuration";

    public enum GuestEnterTimePoint {
        START,
        MEDIA_SDK_READY, // 媒体sdk准备完成
        LIVE_BROADCAST_NOTIFY, // 观众接收到最新的广播
        VIDEO_LINK_CONNECTED,
        STREAM_ARRIVE, // 开始接收到音视频数据
        ON_PLAY_START // 已正式调用start开始播放
    }

    /**
     * One slot per enum constant; declaration order decides which step follows which.
     */
    private final long[] timePoints = new long[GuestEnterTimePoint.values().length];

    /**
     * Both are read only when the final point is recorded and are zeroed by every reset, including
     * the one START does, so they must be set after START to be logged.
     */
    private long streamArriveTime;
    private long sdkTimestamp;

    public void setStreamArriveTime(long streamArriveTime) {
        this.streamArriveTime = streamArriveTime;
    }

    public void setSdkTimestamp(long sdkTimestamp) {
        this.sdkTimestamp = sdkTimestamp;
    }

    public void recordTimePoint(GuestEnterTimePoint timePoint) {
        long current = System.currentTimeMillis();
        if (timePoint.ordinal() == 0) {
            reset();
            timePoints[timePoint.ordinal()] = current;
        } else if (timePoint.ordinal() > 0) {
            // A point is kept only the first time within a chain; a repeat is logged and ignored.
            if (timePoints[timePoint.ordinal()] != 0) {
                Logger.warn(TAG, "time point already recorded: %d", timePoint.ordinal());
                return;
            }

            timePoints[timePoint.ordinal()] = current;
            long preTime = timePoints[timePoint.ordinal() - 1];
            // If the previous step is missing, the stamp is kept but nothing is reported, and on
            // the last point the total and reset are skipped as well.
            if (preTime == 0) {
                Logger.error(TAG, "pre time is 0, current: %d", timePoint.ordinal());
                return;
            }

            GuestEnterTimePoint prePoint = getTimePoint(timePoint.ordinal() - 1);
            if (prePoint != null) {
                // E.g. START at 1000 ms and MEDIA_SDK_READY at 1250 ms report key
                // START-MEDIA_SDK_READY with 250.
                String reportKey = prePoint.name() + "-" + timePoint.name();
                long dur = current - preTime;
                Logger.info(TAG, "duration statistics, step: %s, duration: %d, timeStamp: %d", reportKey, dur, current);
                StatisticsReporter.reportEventLongString("live_duration",
                        reportKey, dur, (String) null);
            }

            // The total runs from the START stamp to this final point.
            if (timePoint.ordinal() == timePoints.length - 1) {
                // stat the duration
                long dur = current - timePoints[0];
                Logger.info(TAG, "duration statistics total, duration: %d", dur);
                StatisticsReporter.reportEventLongString("live_duration",
                        "TOTAL", dur, (String) null);

                if (sdkTimestamp > 0 && streamArriveTime > 0) {
                    Logger.info(TAG, "duration statistics, step: STREAM_ARRIVE-SURFACE_READY, duration: %d, timeStamp: %d, sdkTimeStamp: %d", streamArriveTime - sdkTimestamp, streamArriveTime, sdkTimestamp);
                } else {
                    Logger.warn(TAG, "stat surface ready error, stream arrive is zero");
                }

                // clear
                reset();
            }
        }
    }

    private void reset() {
        for (int i = 0; i < timePoints.length; i++) {
            timePoints[i] = 0;
        }

        streamArriveTime = 0;
        sdkTimestamp = 0;
    }

    /**
     * Returns null outside the enum's range; the local array shadows the field of the same name.
     */
    GuestEnterTimePoint getTimePoint(int i) {
        GuestEnterTimePoint[] timePoints = GuestEnterTimePoint.values();
        if (i >= 0 && i < timePoints.length) {
            return timePoints[i];
        }

        return null;
    }
}
