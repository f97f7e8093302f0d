/*
 * Calendar helpers in the device's default time zone: local midnight today, whole-day distance
 * from today, a same-calendar-day test, and a two-part "NN:NN" duration formatter.
 * getDayDifference builds on getTodayStartMillis, and formatDuration on padTwoDigits.
 */
package com.yy.ourtimes.util;

import java.util.Calendar;

/**
 * 与calendar相关的工具类
 */
public class DateHelper {

    /**
     * 获取今天开始时的毫秒
     */
	public static long getTodayStartMillis() {
    	// Clearing the time fields from the smallest up leaves local midnight of the current day.
    	Calendar c = Calendar.getInstance();
    	c.setTimeInMillis(System.currentTimeMillis());
    	c.set(Calendar.MILLISECOND, 0);
    	c.set(Calendar.SECOND, 0);
    	c.set(Calendar.MINUTE, 0);
    	c.set(Calendar.HOUR_OF_DAY, 0);
    	return c.getTimeInMillis();
	}

	/**
     * 获取相差天数
	 */
	public static int getDayDifference(long milliseconds) {
		// Both times are moved to midnight and compared as whole days, so year boundaries are counted.
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(getTodayStartMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		// Rounding absorbs days that are 23 or 25 hours long under daylight saving; past days give
		// positive values, e.g. any time yesterday gives 1 and any time tomorrow gives -1.
		return (int) Math.round((today.getTimeInMillis() - calendar.getTimeInMillis()) / 86400000.0);
	}
	
	public static boolean isSameDay(long milliseconds) {
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		// Era, year and day of year together identify one calendar day in the default time zone.
		return calendar.get(Calendar.ERA) == today.get(Calendar.ERA)
			&& calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
			&& calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}

    /**
     * 将时长转换为两段以冒号分隔的两位数字格式
     */
    public static String formatDuration(long duration) {
        long secondTotal = duration;
        // The value is split as value / 60 and value % 60, e.g. 125 gives "02:05"; a first part
        // over 99 keeps all its digits, so 6000 gives "100:00".
        long day = secondTotal / 60;
        long minute = secondTotal % 60;

        String dayString = String.valueOf(day);
        dayString = padTwoDigits(dayString);

        String minuteString = String.valueOf(minute);
        minuteString = padTwoDigits(minuteString);

        return dayString + ":" + minuteString;
    }

    private static String padTwoDigits(String s) {
        // 在前面补0，直到至少两位
        int length = s.length();
        for (int i = length; i < 2; i++) {
            s = "0" + s;
        }
        return s;
    }

}
