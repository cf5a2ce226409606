/*
 * Converts between yyyy-MM-dd, yyyyMMdd and Chinese-style date strings, looks up weekday names,
 * and yields start/end pairs for this or last week, month and year. Each range method builds two
 * Calendars from the current time, moves them with add and set, and formats both with DATE_FORMAT
 * before logging the pair. Parsing goes through normalizeDate, which reduces 8- or 10-character
 * input to yyyyMMdd. All formatters are shared static SimpleDateFormat instances, which are not
 * thread-safe, so use from several threads needs outside locking.
 */
package com.ea.utility;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class DateUtils {
	public final static SimpleDateFormat MONTH_COMPACT_FORMAT = new SimpleDateFormat("yyyyMM");
	public final static SimpleDateFormat MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");
	public final static SimpleDateFormat DATE_COMPACT_FORMAT = new SimpleDateFormat("yyyyMMdd");
	public final static SimpleDateFormat CHINESE_DATE_FORMAT = new SimpleDateFormat("yyyy年M月d日");
	public final static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
	public final static SimpleDateFormat DATE_MINUTE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	public final static SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public final static SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm");
	public final static SimpleDateFormat CHINESE_MONTH_DAY_FORMAT = new SimpleDateFormat("M月d日");
	/**
	 * Indexed directly by Calendar.DAY_OF_WEEK, which runs from 1 (Sunday) to 7 (Saturday); the
	 * empty entry fills index 0.
	 */
	public final static String[] WEEK_DAYS_SHORT = new String[] { "", "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
	public final static String[] WEEK_DAYS_LONG = new String[] { "", "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };

	public static int FIRST_VALUE = 1;
	public static int SECOND_VALUE = 2;

	public static String getYesterday() {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -1);
		Date date = c.getTime();
		return DATE_FORMAT.format(date);
	}

	/**
	 * month is zero-based as in Calendar, so month 0 formats as 01. Out-of-range values roll over
	 * because a default Calendar is lenient.
	 */
	public static String formatDate(int year, int month, int day, boolean retainSplit) {
		Calendar cld = Calendar.getInstance();
		cld.set(year, month, day);
		if (retainSplit) {
			return DATE_FORMAT.format(cld.getTime());
		} else {
			return DATE_COMPACT_FORMAT.format(cld.getTime());
		}
	}

	/**
	 * Accepts yyyyMMdd or yyyy-MM-dd and returns the 年月日 form without leading zeros. Any other
	 * length, or null, throws inside and returns the input unchanged.
	 */
	public static String formatChineseDate(String dateString) {
		try {
			String normalized = normalizeDate(dateString);
			return CHINESE_DATE_FORMAT.format(DATE_COMPACT_FORMAT.parse(normalized));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dateString;
	}

	public static String getToday(boolean retainSplit) {
		if (retainSplit) {
			return DATE_FORMAT.format(new Date());
		}
		return DATE_COMPACT_FORMAT.format(new Date());
	}

	/**
	 * Expects yyyy-MM-dd. Empty or unparseable input yields an empty string.
	 */
	public static String getWeekDay(String dateString) {
		String week = "";
		if (!TextUtils.isEmpty(dateString)) {
			try {
				Date date = DATE_FORMAT.parse(dateString);
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				week = WEEK_DAYS_LONG[cal.get(Calendar.DAY_OF_WEEK)];
			} catch (ParseException e) {
			}
		}
		return week;
	}

	/**
	 * @return 0--星期一 ，1--星期天
	 */
	public static String[] getLastWeek() {
		String lastWeek[] = new String[2];
		try {
			// Steps back one week, then picks Monday within that week. Which Monday this is
			// depends on the locale's first day of the week.
			Calendar start = Calendar.getInstance();
			start.add(Calendar.WEEK_OF_MONTH, -1);
			start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			lastWeek[0] = DATE_FORMAT.format(start.getTime());

			Calendar end = Calendar.getInstance();
			// Sunday of the current week. In a Sunday-first locale this is the day that starts
			// this week; in a Monday-first locale it is the day that ends it.
			end.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			lastWeek[1] = DATE_FORMAT.format(end.getTime());
		} catch (Exception e) {
			return lastWeek;
		}
		Logger.logDebug("=== 上周 ===\n%s~%s", lastWeek[0], lastWeek[1]);
		return lastWeek;
	}

	/**
	 * 解析日期字符串，拆分成int[3]
	 */
	public static int[] parseDateParts(String dateStr) {
		int[] parts = null;
		try {
			parts = new int[3];
			Date date = parseDate(dateStr);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			parts[0] = cal.get(Calendar.YEAR);
			parts[1] = cal.get(Calendar.MONTH);
			parts[2] = cal.get(Calendar.DATE);
		} catch (Exception e) {
			parts = null;
		}
		return parts;
	}

	/**
	 * @return [0]--开始日期[1]--结束日期
	 */
	public static String[] getThisWeek() {
		String thisWeek[] = new String[2];
		try {
			Calendar start = Calendar.getInstance();
			start.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
			thisWeek[0] = DATE_FORMAT.format(start.getTime());

			Calendar end = Calendar.getInstance();
			// Steps forward a week before setting Sunday. As in getLastWeek, the day chosen
			// depends on the locale's first day of the week.
			end.add(Calendar.WEEK_OF_MONTH, 1);
			end.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
			thisWeek[1] = DATE_FORMAT.format(end.getTime());
		} catch (Exception e) {
			return thisWeek;
		}
		Logger.logDebug("=== 本周 ===\n%s~%s", thisWeek[0], thisWeek[1]);
		return thisWeek;
	}

	/**
	 * Parses HH:mm into hour of day and minute. Any parse error, including null input, returns
	 * null.
	 */
	public static int[] parseTimeParts(String timeStr) {
		int[] parts = null;
		try {
			parts = new int[2];
			Date date = TIME_FORMAT.parse(timeStr);

			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
			parts[0] = cal.get(Calendar.HOUR_OF_DAY);
			parts[1] = cal.get(Calendar.MINUTE);
		} catch (Exception e) {
			parts = null;
		}
		return parts;
	}

	/**
	 * @return [0]--开始日期[1]--结束日期
	 */
	public static String[] getThisMonth() {
		String thisMonth[] = new String[2];
		try {
			Calendar start = Calendar.getInstance();
			start.set(Calendar.DAY_OF_MONTH, 1);
			thisMonth[0] = DATE_FORMAT.format(start.getTime());
			Calendar end = Calendar.getInstance();
			end.add(Calendar.MONTH, 1);
			// Day 0 of next month rolls back, leniently, to the last day of this month, so month
			// lengths are never hardcoded. From a 31st before a shorter month, add clamps to that
			// month's end, and day 0 still lands on the 31st.
			end.set(Calendar.DAY_OF_MONTH, 0);
			thisMonth[1] = DATE_FORMAT.format(end.getTime());
		} catch (Exception e) {
			return thisMonth;
		}
		Logger.logDebug("=== 本月 ===\n%s~%s", thisMonth[0], thisMonth[1]);
		return thisMonth;
	}

	/**
	 * 去掉日期中的分隔符，统一为yyyyMMdd格式（长度不符时返回null）
	 */
	private static String normalizeDate(String dateString) {
		// Null input throws here; callers either catch it or screen out empties first. Only
		// lengths 8 and 10 are accepted, and a 10-character string with other separators keeps
		// them and later fails to parse.
		dateString = dateString.trim();
		String result;
		if (dateString.length() == 8) {
			result = dateString;
		} else if (dateString.length() == 10) {
			result = dateString.replace("-", "");
		} else {
			result = null;
		}
		return result;
	}

	/**
	 * @return [0]--开始日期[1]--结束日期
	 */
	public static String[] getLastMonth() {
		String lastMonth[] = new String[2];
		try {
			Calendar start = Calendar.getInstance();
			start.add(Calendar.MONTH, -1);
			start.set(Calendar.DAY_OF_MONTH, 1);
			lastMonth[0] = DATE_FORMAT.format(start.getTime());
			Calendar end = Calendar.getInstance();
			// Day 0 of the current month is the last day of the previous month.
			end.set(Calendar.DAY_OF_MONTH, 0);
			lastMonth[1] = DATE_FORMAT.format(end.getTime());
		} catch (Exception e) {
			return lastMonth;
		}
		Logger.logDebug("=== 上月 ===\n%s~%s", lastMonth[0], lastMonth[1]);
		return lastMonth;
	}

	/**
	 * 解析日像字符串
	 */
	private static Date parseDate(String dateStr) {
		Date date = null;

		if (TextUtils.isEmpty(dateStr)) {
			return date;
		}
		dateStr = normalizeDate(dateStr);
		try {
			if (!TextUtils.isEmpty(dateStr)) {
				date = DATE_COMPACT_FORMAT.parse(dateStr);
			}
		} catch (Exception e) {
			Log.e("DATEUTILS", "DATEUTILS", e);
		}
		return date;
	}

	/**
	 * @return [0]--开始日期 ,[1]--结束日期
	 */
	public static String[] getThisYear() {
		String thisYear[] = new String[2];
		try {
			Calendar start = Calendar.getInstance();
			start.set(Calendar.DAY_OF_YEAR, 1);
			thisYear[0] = DATE_FORMAT.format(start.getTime());
			Calendar end = Calendar.getInstance();
			end.add(Calendar.YEAR, 1);
			// Day-of-year 0 of next year rolls back to the last day of this year, whether it has
			// 365 or 366 days.
			end.set(Calendar.DAY_OF_YEAR, 0);
			thisYear[1] = DATE_FORMAT.format(end.getTime());
		} catch (Exception e) {

			return thisYear;
		}
		Logger.logDebug("=== 今年 ===\n%s~%s", thisYear[0], thisYear[1]);
		return thisYear;
	}

	/**
	 * @return [0]--开始日期[1]--结束日期
	 */
	public static String[] getLastYear() {
		String lastYear[] = new String[2];
		try {
			Calendar start = Calendar.getInstance();
			start.add(Calendar.YEAR, -1);
			start.set(Calendar.DAY_OF_YEAR, 1);
			lastYear[0] = DATE_FORMAT.format(start.getTime());
			Calendar end = Calendar.getInstance();
			// Day-of-year 0 of this year is the last day of last year.
			end.set(Calendar.DAY_OF_YEAR, 0);
			lastYear[1] = DATE_FORMAT.format(end.getTime());
		} catch (Exception e) {
			return lastYear;
		}
		Logger.logDebug("=== 去年 ===\n%s~%s", lastYear[0], lastYear[1]);
		return lastYear;
	}
}
