/*
 * Formats millisecond timestamps for display, either as a Chinese phrase relative to now or as a
 * local date and time.
 */
package com.yy.ourtimes.util;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A util class for time formatters. 
 */
public class TimeFormatter {
	
	//将时长转化为“刚刚”，“分钟前”等
	public static String formatRelativeTime(long dateTime) {
	    long gap = System.currentTimeMillis() - dateTime;

	    int minute = (int) (gap / 60000);//分钟差
	    int hour = minute / 60;//小时差
	    int day = hour / 24;//天数
	    // Months are taken as 30 days and years as 12 such months, e.g. a gap of 400 days gives
	    // month 13 and "1年前"; a timestamp in the future gives a negative gap and "刚刚".
	    int month = day / 30;

	    String relativeTime;
	    if (minute < 1) { //一分钟以内，显示刚刚
	        relativeTime = "刚刚";
	    } else if (minute < 60) { //一小时以内，显示xx分钟前
	        relativeTime = String.valueOf(minute) + "分钟前";
	    } else if (hour < 24) { //一天以内，显示xx小时前
	        relativeTime = String.valueOf(hour) + "小时前";
	    } else if(day < 30){//30天以内
	    	//显示xx天前
	        relativeTime = String.valueOf(day) + "天前";
	    } else if (month < 12) {//12月以内
	    	//显示xx月前
	        relativeTime = String.valueOf(month) + "月前";
	    } else {
	    	//显示xx年前
	        relativeTime = String.valueOf(month / 12) + "年前";
	    }

	    return relativeTime;
	}

	/**
	 * 将毫秒时间转换为日期时间格式：yyyy-MM-dd HH:mm
	 */
	public static String formatDateTime(long dateTime) {
		// A new SimpleDateFormat per call avoids sharing that non-thread-safe class; it uses the
		// default locale and time zone.
		Format format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return format.format(new Date(dateTime));
	}
}
