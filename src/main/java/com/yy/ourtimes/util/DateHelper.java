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
    	// Midnight of the current day in the default time zone.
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
		// Only DAY_OF_YEAR is compared and the year is ignored: Dec 31 seen on Jan 1 gives 1 - 365
		// = -364, and the same date a year ago gives 0.
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		return today.get(Calendar.DAY_OF_YEAR) - calendar.get(Calendar.DAY_OF_YEAR);
	}
	
	public static boolean isSameDay(long milliseconds) {
		// Era and year are compared as well, so the same calendar date in another year is not the
		// same day.
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(System.currentTimeMillis());
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(milliseconds);
		return calendar.get(Calendar.ERA) == today.get(Calendar.ERA)
			&& calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR)
			&& calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR);
	}

    /**
     * 将时长转换为两段以冒号分隔的两位数字格式
     */
    public static String formatDuration(long duration) {
        long secondTotal = duration / 60;
        long day = secondTotal / 24;
        long minute = secondTotal % 60;

        String dayString = String.valueOf(day);
        dayString = padTwoDigits(dayString);

        String minuteString = String.valueOf(minute);
        minuteString = padTwoDigits(minuteString);

        return dayString + ":" + minuteString;
    }

    /**
     * Pads to at least two characters: "5" → "05"; longer strings are returned unchanged.
     */
    private static String padTwoDigits(String s) {
        // 在前面补0，直到至少两位
        int length = s.length();
        for (int i = length; i < 2; i++) {
            s = "0" + s;
        }
        return s;
    }

}
