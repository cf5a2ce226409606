/*
 * Converts a Gregorian date into a lunar year, month, leap flag and day by counting whole days
 * from a fixed base day and walking the per-year month lengths in LUNAR_INFO. It then names that
 * lunar date or looks up a holiday for it. getLunarDate and getLunarHoliday both go through
 * toLunar and get an empty string when it returns null. getSolarHoliday uses only the Gregorian
 * month and day. findHoliday is shared by both holiday tables.
 */
package com.ea.utility;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * 农历工具：公历日期（1900-01-31 至 2101-01-28）换算农历，以及公历、农历节日
 */
public final class LunarUtils {

	/**
	 * 农历1900-2100年每年一项：低4位为闰月月份（0为无闰月），0x8000至0x10位依次为正月至腊月是否30天，
	 * 0x10000为闰月是否30天
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977, // 1910
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570, // 1980
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0, // 1990
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930, // 2010
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520, // 2020
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
			0x0d520 // 2100
	};

	/**
	 * Indexed by lunar month minus 1, so month 12 reads index 11.
	 */
	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };

	/**
	 * Thirty names indexed by day minus 1; a lunar month has 29 or 30 days, so every day toLunar
	 * returns has a name.
	 */
	private static final String[] DAY_NAMES = { "初一", "初二", "初三", "初四", "初五", "初六", "初七", "初八", "初九", "初十",
			"十一", "十二", "十三", "十四", "十五", "十六", "十七", "十八", "十九", "二十",
			"廿一", "廿二", "廿三", "廿四", "廿五", "廿六", "廿七", "廿八", "廿九", "三十" };

	/**
	 * 公历节日，"MMdd"后接节日名
	 */
	private static final String[] SOLAR_HOLIDAYS = { "0101元旦", "0214情人节", "0308妇女节", "0312植树节", "0401愚人节",
			"0501劳动节", "0504青年节", "0601儿童节", "0701建党节", "0801建军节", "0910教师节", "1001国庆节", "1225圣诞节" };

	/**
	 * 农历节日，"MMdd"后接节日名；除夕另算
	 */
	private static final String[] LUNAR_HOLIDAYS = { "0101春节", "0115元宵", "0505端午", "0707七夕", "0715中元",
			"0815中秋", "0909重阳", "1208腊八", "1223小年" };

	/**
	 * 公历节日，month从1起；无节日为""
	 */
	public static String getSolarHoliday(int month, int day) {
		return findHoliday(SOLAR_HOLIDAYS, month, day);
	}

	/**
	 * 公历日期（month从1起）对应的农历节日，闰月无节日；无节日为""
	 */
	public static String getLunarHoliday(int year, int month, int day) {
		int[] lunar = toLunar(year, month, day);
		// lunar[2] is the leap flag; a null result means the date lies outside the table's range.
		if (lunar == null || lunar[2] == 1) {
			return "";
		}
		// 除夕：次日为正月初一
		int[] next = toLunar(year, month, day + 1);
		// day + 1 goes to a Calendar, which is lenient by default, so the last day of a month
		// rolls over into the next month. next[2] == 0 keeps a leap first month from counting.
		if (next != null && next[1] == 1 && next[2] == 0 && next[3] == 1) {
			return "除夕";
		}
		// Looks up the lunar month and day, not the Gregorian ones.
		return findHoliday(LUNAR_HOLIDAYS, lunar[1], lunar[3]);
	}

	/**
	 * 公历日期（month从1起）对应的农历月日，如"腊月廿九"、"闰四月初一"；超出范围为""
	 */
	public static String getLunarDate(int year, int month, int day) {
		int[] lunar = toLunar(year, month, day);
		if (lunar == null) {
			return "";
		}
		// For example, leap flag 0, month 12 and day 29 read MONTH_NAMES[11] and DAY_NAMES[28],
		// with no leap prefix.
		return (lunar[2] == 1 ? "闰" : "") + MONTH_NAMES[lunar[1] - 1] + "月" + DAY_NAMES[lunar[3] - 1];
	}

	private static String findHoliday(String[] holidays, int month, int day) {
		// Month 8 and day 15 give the key "0815". The first entry starting with the key wins, and
		// substring(4) drops those four digits to leave the name.
		String key = String.format("%02d%02d", month, day);
		for (String holiday : holidays) {
			if (holiday.startsWith(key)) {
				return holiday.substring(4);
			}
		}
		return "";
	}

	/**
	 * 换算为{农历年, 月, 是否闰月(1/0), 日}；超出表的范围为null
	 */
	private static int[] toLunar(int year, int month, int day) {
		// A GMT calendar has no daylight shifts, and clear() zeroes the time fields, so the
		// millisecond difference is a whole number of days.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		cal.clear();
		cal.set(1900, Calendar.JANUARY, 31);
		long base = cal.getTimeInMillis();
		// Calendar months start at 0, hence month - 1.
		cal.set(year, month - 1, day);
		long offset = (cal.getTimeInMillis() - base) / 86400000L;
		// A date before the base day gives a negative offset and no result.
		if (offset < 0) {
			return null;
		}
		for (int y = 0; y < LUNAR_INFO.length; y++) {
			int info = LUNAR_INFO[y];
			for (int m = 1; m <= 12; m++) {
				// Runs once for each month, and twice for the month whose number equals the low 4
				// bits, so the leap month is counted right after its regular month.
				for (int leap = 0; leap <= ((info & 0xf) == m ? 1 : 0); leap++) {
					// Month 1 tests 0x8000 and month 12 tests 0x8000 >> 11 = 0x10.
					int bit = leap == 0 ? 0x8000 >> (m - 1) : 0x10000;
					int days = (info & bit) != 0 ? 30 : 29;
					// Day 1 is offset 0, so the base day itself gives month 1, not leap, day 1.
					if (offset < days) {
						return new int[] { 1900 + y, m, leap, (int) offset + 1 };
					}
					offset -= days;
				}
			}
		}
		// The offset reaches beyond the table's last year.
		return null;
	}
}
