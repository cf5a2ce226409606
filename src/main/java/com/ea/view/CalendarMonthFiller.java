/*
 * Fills the date picker's month grid by writing a day number, a holiday or lunar label and a date
 * key for each cell into arrays the activity owns. Cells before day 1 take the previous month's
 * last days, and cells after the month's end take the next month's first days. For those, the
 * shared calendar is stepped a month away and then back. Along the way it sets selectedIndex and
 * scrollOffset on matching cells.
 */
package com.ea.view;

import java.util.Calendar;

import com.ea.utility.DateUtils;
import com.ea.utility.LunarUtils;

/**
 * 填充日历月份
 */
final class CalendarMonthFiller {
	
	Calendar cal;
	
	final DateSelectionActivity activity;

	public CalendarMonthFiller(final DateSelectionActivity activity) {
		this.activity = activity;
		this.cal = Calendar.getInstance();
	}

	/**
	 * Picks the cell's second line: a solar holiday name if there is one, else a lunar holiday,
	 * else the lunar date with everything up to and including the first "月" removed.
	 */
	private static String getLunarLabel(final int year, final int month, final int day) {
		String lunarString = LunarUtils.getSolarHoliday(month, day);
		if (lunarString.equals("")) {
			lunarString = LunarUtils.getLunarHoliday(year, month, day);
			if (lunarString.equals("")) {
				lunarString = LunarUtils.getLunarDate(year, month, day);
				lunarString = lunarString.substring(lunarString.indexOf("月") + 1);
			}
		}
		return lunarString;
	}

	/**
	 * Takes a 1-based month and hands it to DateUtils as 0-based; readers of the result take the
	 * year from characters 0–3, the month from 4–5 and the day from 6–7.
	 */
	private static String getDateValue(final int year, final int month, final int day) {
		return DateUtils.formatDate(year, month - 1, day, false);
	}

	public final void fillMonth(final int year, final int month) {
		// The calendar's day is whatever getDaysInMonth(month) returns. Its grid cell, (week of
		// month − 1) × columns + weekday − 1, minus that day number less one, is the cell of day
		// 1. With 7 columns, day 31 in week 5 on DAY_OF_WEEK 5 sits at cell 32, so day 1 is at 32
		// + 1 − 31 = 2.
		this.cal.set(year, month, this.activity.getDaysInMonth(month));
		// 本月第一天在网格中的位置
		this.activity.firstDayIndex = (this.cal.get(Calendar.WEEK_OF_MONTH) - 1) * this.activity.weekColumns
								 + this.cal.get(Calendar.DAY_OF_WEEK) - 1
								 + 1 - this.activity.getDaysInMonth(month);
		this.activity.daysInMonth = this.cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		// Lays day numbers 1..daysInMonth row by row starting at firstDayIndex; other cells stay
		// 0, are written blank below, then overwritten by the adjacent-month passes.
		final int[][] dayOfMonth = new int[this.activity.weekRows][this.activity.weekColumns];
		int day = 1;
		for (int i = 0; i < dayOfMonth.length; i++) {
			for (int k = 0; k < dayOfMonth[0].length; k++) {
				if (this.activity.weekColumns * i + k < this.activity.firstDayIndex) {
					continue;
				}
				if (day <= this.activity.daysInMonth) {
					dayOfMonth[i][k] = day;
					day++;
				}
			}
		}

		for (int i = 0; i < dayOfMonth.length; i++) {
			for (int k = 0; k < dayOfMonth[0].length; k++) {
				if (dayOfMonth[i][k] != 0) {
					this.activity.dayLabels[i * 7 + k] = String.valueOf(dayOfMonth[i][k]);
					this.activity.lunarLabels[i * 7 + k] = getLunarLabel(year, month + 1, dayOfMonth[i][k]);
					this.activity.dateKeys[i * 7 + k] = getDateValue(year, month + 1, dayOfMonth[i][k]);
				} else {
					this.activity.dayLabels[i * 7 + k] = "";
					this.activity.lunarLabels[i * 7 + k] = "";
					this.activity.dateKeys[i * 7 + k] = "";
				}
			}
		}

		final Calendar localCalendar = this.cal;
		final int firstDayIndex = this.activity.firstDayIndex;
		final int daysInMonth = this.activity.daysInMonth;
		// True only when the previously shown month is adjacent: one month apart in the same year,
		// or 11 apart across one year, as December to January.
		final boolean isPreviousOrNextYear = (Math.abs(this.activity.lastMonth - this.activity.month) == 11 && Math.abs(this.activity.lastYear - this.activity.year) == 1)
				|| (Math.abs(this.activity.lastMonth - this.activity.month) == 1 && Math.abs(this.activity.lastYear - this.activity.year) == 0);
		if (firstDayIndex != 0) {
			localCalendar.add(Calendar.MONTH, -1);
			day = localCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
			// Counts down from the previous month's last day, right to left: with firstDayIndex 2
			// and a 30-day month, cell 1 gets 30 and cell 0 gets 29.
			for (int j = firstDayIndex - 1; j >= 0; j--) {
				this.activity.dayLabels[j] = String.valueOf(day);
				
				this.activity.lunarLabels[j] = getLunarLabel(localCalendar.getTime().getYear() + 1900, localCalendar.getTime().getMonth() + 1, day);
				this.activity.dateKeys[j] = getDateValue(localCalendar.getTime().getYear() + 1900, localCalendar.getTime().getMonth() + 1, day);
				if (day == this.activity.todayDay) {
					this.activity.selectedIndex = j;
				}
				
				if (day == this.activity.lastDay) {
					if (this.activity.viewMode == 1 && isPreviousOrNextYear) {
						this.activity.scrollOffset = j;
					}
				}
				day--;
			}
			localCalendar.add(Calendar.MONTH, 1);
		}

		// Assumes 42 cells: the cell after the last day gets 1 and the rest continue from 2, so 2
		// + 31 = 33 used cells leaves 9 labelled 1–9.
		if (firstDayIndex + daysInMonth != 42) {
			localCalendar.add(Calendar.MONTH, 1);
			final int remainingDays = 42 - firstDayIndex - daysInMonth;
			final int currentMonth = this.activity.month;
			this.activity.dayLabels[firstDayIndex + daysInMonth] =  "1";
			this.activity.lunarLabels[firstDayIndex + daysInMonth] = getLunarLabel(localCalendar.getTime().getYear() + 1900, localCalendar.getTime().getMonth() + 1, 1);
			this.activity.dateKeys[firstDayIndex + daysInMonth] = getDateValue(localCalendar.getTime().getYear() + 1900, localCalendar.getTime().getMonth() + 1, 1);
			if (this.activity.lastDay == 1) {
				if (this.activity.viewMode == 0 && isPreviousOrNextYear) {
					this.activity.scrollOffset = firstDayIndex + daysInMonth;
				}
			}
			for (int j = 1; j < remainingDays; j++) {
				this.activity.dayLabels[firstDayIndex + daysInMonth + j] = String.valueOf(j + 1);
				
				this.activity.lunarLabels[firstDayIndex + daysInMonth + j] = getLunarLabel(localCalendar.getTime().getYear() + 1900, localCalendar.getTime().getMonth() + 1, j + 1);
				this.activity.dateKeys[firstDayIndex + daysInMonth + j] = getDateValue(localCalendar.getTime().getYear() + 1900, localCalendar.getTime().getMonth() + 1, j + 1);
				
				if (this.activity.lastDay == j + 1) {
					if (this.activity.viewMode == 0 && isPreviousOrNextYear) {
						this.activity.scrollOffset = firstDayIndex + daysInMonth + j;
					}
				}
			}
			localCalendar.add(Calendar.MONTH, -1);
		}
	}
}
