/*
 * Checks LunarUtils' lunar date labels and lunar and solar holidays against fixed Gregorian dates:
 * the lunar new year and its eve in both month lengths, leap months, a solar year turning inside
 * 腊月, and the first and last days its year table covers.
 */
package com.ea.utility;

import static org.junit.Assert.assertEquals;

import com.ea.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LunarUtilsTest {

	@Before
	public void setUp() throws Exception {
		// Clears static state that other Robolectric tests leave behind, so each test starts from
		// a fresh app.
		TestSupport.reset();
	}

	@Test
	public void springFestivalEveAndHolidays() {
		assertEquals("正月初一", LunarUtils.getLunarDate(2014, 1, 31));
		// The same day yields the date label 正月初一 and the holiday 春节, so the date and holiday
		// lookups agree on the new year.
		assertEquals("春节", LunarUtils.getLunarHoliday(2014, 1, 31));
		assertEquals("腊月三十", LunarUtils.getLunarDate(2014, 1, 30));
		assertEquals("除夕", LunarUtils.getLunarHoliday(2014, 1, 30));
		// a 29-day 腊月: the eve is 廿九
		assertEquals("春节", LunarUtils.getLunarHoliday(2026, 2, 17));
		assertEquals("腊月廿九", LunarUtils.getLunarDate(2026, 2, 16));
		assertEquals("除夕", LunarUtils.getLunarHoliday(2026, 2, 16));
		// The day before a 29-day eve has no holiday, and the lookup reports that as an empty
		// string.
		assertEquals("", LunarUtils.getLunarHoliday(2026, 2, 15));
		assertEquals("中秋", LunarUtils.getLunarHoliday(2025, 10, 6));
		assertEquals("端午", LunarUtils.getLunarHoliday(2020, 6, 25));
		assertEquals("国庆节", LunarUtils.getSolarHoliday(10, 1));
		// Solar holidays are looked up by month and day alone, with no year.
		assertEquals("", LunarUtils.getSolarHoliday(10, 2));
	}

	@Test
	public void leapMonthsAndYearBoundaries() {
		assertEquals("四月三十", LunarUtils.getLunarDate(2020, 5, 22));
		// The leap month label carries the 闰 prefix and restarts at 初一 right after the ordinary
		// month's 三十.
		assertEquals("闰四月初一", LunarUtils.getLunarDate(2020, 5, 23));
		assertEquals("五月初一", LunarUtils.getLunarDate(2020, 6, 21));
		assertEquals("闰六月初一", LunarUtils.getLunarDate(2025, 7, 25));
		assertEquals("闰冬月初一", LunarUtils.getLunarDate(2033, 12, 22));
		// holidays fall in the ordinary month, not its leap twin
		assertEquals("七夕", LunarUtils.getLunarHoliday(2006, 7, 31));
		assertEquals("闰七月初七", LunarUtils.getLunarDate(2006, 8, 30));
		assertEquals("", LunarUtils.getLunarHoliday(2006, 8, 30));
		// the solar year turns inside 腊月
		assertEquals("腊月初一", LunarUtils.getLunarDate(2024, 12, 31));
		assertEquals("腊月初二", LunarUtils.getLunarDate(2025, 1, 1));
		// ends of the year table
		assertEquals("", LunarUtils.getLunarDate(1900, 1, 30));
		assertEquals("正月初一", LunarUtils.getLunarDate(1900, 1, 31));
		assertEquals("腊月廿九", LunarUtils.getLunarDate(2101, 1, 28));
		assertEquals("", LunarUtils.getLunarDate(2101, 1, 29));
	}
}
