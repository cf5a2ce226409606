// SKELETON: compile-only, to be written in full by its issue
package com.ea.utility;
public final class LunarUtils {
	public static String getSolarHoliday(int month, int day) { return null; }
	public static String getLunarHoliday(int year, int month, int day) { return null; }
	public static String getLunarDate(int year, int month, int day) { return ""; }
}
