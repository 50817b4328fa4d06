package com.bravobex.studio.util;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类
 */
@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * yyyy-MM-dd 格式
	 */
	@SuppressLint("SimpleDateFormat") 
	private static SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * yyyyMMdd 格式
	 */
	@SuppressLint("SimpleDateFormat")
	private static SimpleDateFormat longformat = new SimpleDateFormat("yyyyMMdd");
	/**
	 * HH:mm格式
	 */
	private static SimpleDateFormat timeformat=new SimpleDateFormat("HH:mm");
	/**
	 * yyyy-MM-dd HH:mm:ss 格式
	 */
	private static SimpleDateFormat dtformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/***
	 * yyyyMMddHHmm
	 */
	private static SimpleDateFormat longdtformat = new SimpleDateFormat("yyyyMMddHHmm");
	
	/**
	 * 日历转时间字符串 HH:mm
	 * @param calendar
	 * @return
	 */
	public static String toTimeStr(Calendar calendar){
		return timeformat.format(calendar.getTime());
	}
	
	/**
	 * 日期转时间字符串
	 * @param date
	 * @return
	 */
	public static String toTimeStr(Date date){
		return timeformat.format(date);
	}
	
	/**
	 * 日期 转字符串yyyy-MM-dd
	 * @param calendar
	 * @return
	 */
	public static String toDateStr(Calendar calendar) {
		return dateformat.format(calendar.getTime());
	}
	
	/**
	 * 日期转 字符串yyyy-MM-dd
	 * @param date
	 * @return
	 */
	public static String toDateStr(Date date) {
		return dateformat.format(date);
	}
	
	/**
	 * 日期 转长字符串yyyyMMdd
	 * @param calendar
	 * @return
	 */
	public static String toLongDateStr(Calendar calendar) {
		return longformat.format(calendar.getTime());
	}
	
	/**
	 * 日期转 长字符串yyyyMMdd
	 * @param date
	 * @return
	 */
	public static String toLongDateStr(Date date) {
		return longformat.format(date);
	}
	
	/**
	 * 日期转 长字符串如：200912210930
	 * @param calendar
	 * @return
	 */
	public static String toLongDTDateStr(Calendar calendar) {
		return longdtformat.format(calendar.getTime());
	}
	
	/**
	 * 日期转 长字符串如：200912210930
	 * @param date
	 * @return
	 */
	public static String toLongDTDateStr(Date date) {
		return longdtformat.format(date);
	}
	
	/**
	 * 日期转换成2009-09-30 12:20:40 字符串
	 * @param calendar
	 * @return
	 */
	public static String toDateAndTimeStr(Calendar calendar) {
		return dtformat.format(calendar.getTime());
	}
	
	/**
	 * 字符串转 日期类型, 解析失败时返回当前时间
	 * @param dateStr 字符串可以是 2009-09-30形式
	 * 							或 2009-09-30 12:20:20 形式
	 * @return
	 */
	public static Date strToDate(String dateStr) {
		Date date;
		try {
			// Only the length picks the pattern: exactly 10 characters is read as yyyy-MM-dd, and
			// any other length as yyyy-MM-dd HH:mm:ss. A null string also lands in the catch and
			// yields the current time.
			if (dateStr.length() == 10) {
				date = dateformat.parse(dateStr);
			} else {
				date = dtformat.parse(dateStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
			date = new Date();
		}
		
		return date;
	}
	
	/**
	 * 字符串转 日历类型
	 * @param dateStr 字符串可以是 2009-09-30形式
	 * 							或 2009-09-30 12:20:20 形式
	 * @return
	 */
	public static Calendar strToCalendar(String dateStr) {
		// Inherits the fallback of strToDate, so unparsable or null input gives a calendar set to
		// now.
		Date date = strToDate(dateStr);
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		
		return calendar;
	}
	
	/**
	 * 获得 格式: 昨天 12:49或8月 11日  12:49或08:10:20
	 * @param calendar 会被向后调整一天
	 * @return
	 */
	public static String toDifferDate(Calendar calendar) {
		// All fields are read before the one-day add below, so the printed values are the original
		// time, not the shifted one.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DATE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		int second = calendar.get(Calendar.SECOND);
		
		// This changes the caller's calendar, and it stays changed after return. The shifted value
		// is used only for the yesterday check.
		calendar.add(Calendar.DATE, 1);
		Calendar cur = Calendar.getInstance();
		int cyear = cur.get(Calendar.YEAR);
		int cmonth = cur.get(Calendar.MONTH) + 1;
		int cday = cur.get(Calendar.DATE);
		
		// 同一年同一月同一天
		if (year == cyear && month == cmonth && day == cday) {
			return StringUtil.numberFormat(hour, 2) +":"+
					StringUtil.numberFormat(minute, 2) + ":" +
					StringUtil.numberFormat(second, 2);
		} 
		// 是否相差一天
		else if (cyear == calendar.get(Calendar.YEAR) && cmonth == calendar.get(Calendar.MONTH)+1 && cday == calendar.get(Calendar.DATE)) {
			return "昨天 " +
					StringUtil.numberFormat(hour, 2) +":" +
					StringUtil.numberFormat(minute, 2);
		}
		else {
			return month + "月 " + day + "日  "+
					StringUtil.numberFormat(hour, 2) +":" +
					StringUtil.numberFormat(minute, 2);
		}
	}
	
	/**
	 * 获得距当前时间的描述: x天前、x小时前、x分钟前, 超过5天返回 yyyy-MM-dd
	 * @param date
	 * @return
	 */
	public static String toDifferDate2(Date date) {
		long now = new Date().getTime();
		long times = now - date.getTime();
		// Whole units are truncated. For example, 90,000,000 ms gives day 1 and hour 25, so the
		// result is "1天前".
		long day = times / (1000 * 60 * 60 * 24);
		long hour = times / (1000 * 60 * 60);
		long min = times / (1000 * 60);
		if (day > 0) {
			// Day values 1 to 5 give "x天前", and 6 or more give the yyyy-MM-dd date.
			return (day < 6 ? (day + "天前"): dateformat.format(date));
		} else {
			if (hour > 0)
				return hour + "小时前";
			else if (min > 0)
				return min + "分钟前";
		}
		// Reached when less than a minute has passed, and also when the date is in the future,
		// because then times is negative.
		return "1分钟前";
	}
}
