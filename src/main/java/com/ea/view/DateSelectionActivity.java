/*
 * Month calendar for choosing a date. The starting year, zero-based month and day, an optional
 * title and an exit-animation flag come from the launching intent. The shown month lives in year
 * and month. The prev and next buttons step it with year wrap-around, compare it with the starting
 * date in lastYear and lastMonth to set viewMode and scrollOffset, and then call refreshCalendar.
 * refreshCalendar refills the CalendarMonthFiller and reattaches the DateGridAdapter to the grid.
 */
package com.ea.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ea.utility.DateUtils;
import com.ea.wrapper.ActivityWrapper;

import java.util.Calendar;

public class DateSelectionActivity extends ActivityWrapper implements View.OnClickListener {

	private TextView yearText;

	private TextView titleText;

	private TextView monthText;

	private TextView weekdayText;

	private TextView dateText;

	private String title;

	private View prevMonthButton;

	private View nextMonthButton;

	private DateGridAdapter calendarAdapter;

	private boolean hasActivityAnim;

	String todayKey;

	String shownMonthKey;

	String selectedDayKey;
	
	int year;

	int month;

	int day;

	int todayYear;

	int todayMonth;

	int todayDay;

	int dateType;

	/**
	 * Starting date from the intent. The month buttons measure how far the shown month has moved
	 * from lastYear and lastMonth.
	 */
	int lastYear;

	int lastMonth;

	int lastDay;

	/**
	 * Zero-based: Calendar's WEEK_OF_MONTH and DAY_OF_WEEK minus one, so Sunday gives day-of-week
	 * 0.
	 */
	int todayWeekOfMonth;

	int todayDayOfWeek;

	int selectedWeekOfMonth;

	int selectedDayOfWeek;

	/**
	 * Six rows of seven fit any month, since a 31-day month starting in the last column spans six
	 * weeks. The label arrays hold one slot per cell, 42 in all.
	 */
	int weekRows = 6;

	int weekColumns = 7;

	int firstDayIndex = 0;

	/**
	 * -1 means no cell is selected, and refreshCalendar resets it to -1 on every month change.
	 */
	int selectedIndex = -1;

	/**
	 * scrollOffset is -1 and viewMode is 3 until the first month-button click. Each click sets
	 * scrollOffset to 100 and viewMode to 0 or 1.
	 */
	int scrollOffset = -1;

	int viewMode = 3;
	
	int daysInMonth = 0;
	
	String[] dayLabels = new String[weekRows * weekColumns];

	String[] lunarLabels = new String[weekRows * weekColumns];

	String[] dateKeys = new String[weekRows * weekColumns];

	CalendarMonthFiller calendarModel = null;

	GridView calendarGrid = null;

	private void refreshCalendar() {
		selectedIndex = -1;
		calendarModel.fillMonth(year, month);
		monthText.setText(String.valueOf(month + 1));
		yearText.setText(String.valueOf(year));
		// The key is the year followed by the two-digit one-based month; for example, month 8
		// appends "09".
		shownMonthKey = String.valueOf(year) + String.format("%02d", month + 1);
		// Setting the adapter again makes the grid rebuild its cells from the refilled model.
		calendarGrid.setAdapter(calendarAdapter);
	}

	/**
	 * Takes a zero-based Calendar month. February reads the year field and gives 29 when that year
	 * is divisible by 4 but not 100, or by 400, so a year divisible by 100 but not 400 gets 28.
	 * Any value outside 0 to 11 returns 0.
	 */
	public final int getDaysInMonth(int month) {
		switch (month) {
		case Calendar.JANUARY:
		case Calendar.MARCH:
		case Calendar.MAY:
		case Calendar.JULY:
		case Calendar.AUGUST:
		case Calendar.OCTOBER:
		case Calendar.DECEMBER:
			return 31;
		case Calendar.APRIL:
		case Calendar.JUNE:
		case Calendar.SEPTEMBER:
		case Calendar.NOVEMBER:
			return 30;
		case Calendar.FEBRUARY:
			return (year % 4 == 0 && year % 100 != 0) || (year % 400 == 0) ? 29 : 28;
		default:
			return 0;
		}
	}

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition must follow super.finish. The 0 leaves the screen underneath
		// unanimated while this one slides down. The intent extra turns this on by default.
		if (hasActivityAnim) {
			overridePendingTransition(0, R.anim.slide_out_down);
		}
	}

	@Override
	public void onClick(View v) {
		// month shown before this click
		int clickedMonth = month;
		switch (v.getId()) {
		case R.id.button_mindate_dialog_prev_month:
			// Distance from the starting month, counting a later year as month + 12. With
			// lastMonth 3, showing June (5) gives 2 > 1, so viewMode is 1. Showing May (4) gives
			// 1, so viewMode is 0. The step back happens after this check.
			if ((year > lastYear ? (month + 11 + 1) : month) - lastMonth > 1) {
				viewMode = 1;
			} else {
				viewMode = 0;
			}
			scrollOffset = 100;
			month--;
			// Stepping back from January (0) wraps to December (11) of the previous year.
			if (month < 0) {
				month = 11;
				year--;
			}
			refreshCalendar();
			break;
		case R.id.button_mindate_dialog_next_month:
			scrollOffset = 100;
			month++;
			if (month > 11) {
				month = 0;
				year++;
			}
			// Measured after the step. A later year counts as month + 12; otherwise the month
			// shown before the click is used. With lastMonth 11 and December of lastYear shown,
			// next gives January, lastStep 12 and distance 1, so viewMode is 1. Any distance above
			// 1 gives 0.
			int lastStep = year > lastYear ? (month + 11 + 1) : clickedMonth;
			if (Math.abs(lastMonth - lastStep) > 1) {
				viewMode = 0;
			} else {
				viewMode = 1;
			}
			refreshCalendar();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_date);
		Intent intent = getIntent();
		// The year arrives under the YMD key, and the month is zero-based like Calendar. A missing
		// extra yields 0.
		year = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_YMD", 0);
		month = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", 0);
		day = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_DAY", 0);
		dateType = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_DATE_TYPE", 0);
		title = intent.getStringExtra("DateSelectionActivity.INTENT_EXTRA_TITLE");
		hasActivityAnim = intent.getBooleanExtra("DateSelectionActivity.INTENT_EXTRA_HAS_ACTIVITY_ANIM", true);

		selectedDayKey = DateUtils.formatDate(year, month, day, false);
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		// refreshCalendar overwrites this key at the end of onCreate.
		shownMonthKey = DateUtils.MONTH_COMPACT_FORMAT.format(calendar.getTime());
		calendarModel = new CalendarMonthFiller(this);

		// remember today and the initially selected date
		Calendar today = Calendar.getInstance();
		todayYear = today.get(Calendar.YEAR);
		todayMonth = today.get(Calendar.MONTH);
		todayDay = today.get(Calendar.DAY_OF_MONTH);
		int todayWeek = today.get(Calendar.WEEK_OF_MONTH) - 1;
		int todayWeekday = today.get(Calendar.DAY_OF_WEEK) - 1;
		todayWeekOfMonth = todayWeek;
		todayDayOfWeek = todayWeekday;
		// The same Calendar is reused. After this set it holds the selected date, so the next two
		// reads give the selected day's week and weekday, not today's.
		today.set(year, month, day);
		lastYear = year;
		lastMonth = month;
		lastDay = day;
		int selectedWeek = today.get(Calendar.WEEK_OF_MONTH) - 1;
		int selectedWeekday = today.get(Calendar.DAY_OF_WEEK) - 1;
		selectedWeekOfMonth = selectedWeek;
		selectedDayOfWeek = selectedWeekday;

		// The model is filled here, before the adapter is created, and filled again by the closing
		// refreshCalendar.
		calendarModel.fillMonth(year, month);
		calendarGrid = (GridView) findViewById(R.id.view_grid);
		todayKey = DateUtils.getToday(false);
		monthText = (TextView) findViewById(R.id.text_month);
		weekdayText = (TextView) findViewById(R.id.text_week_of_day);
		dateText = (TextView) findViewById(R.id.text_date);
		yearText = (TextView) findViewById(R.id.text_year);
		titleText = (TextView) findViewById(R.id.text_title);
		if (!TextUtils.isEmpty(title)) {
			titleText.setText(title);
		}

		// The header shows the date formatted with the true flag, and the weekday is derived from
		// that same string.
		String date = DateUtils.formatDate(year, month, day, true);
		String weekOfDay = DateUtils.getWeekDay(date);
		weekdayText.setText(weekOfDay);
		dateText.setText(date);

		prevMonthButton = findViewById(R.id.button_mindate_dialog_prev_month);
		nextMonthButton = findViewById(R.id.button_mindate_dialog_next_month);
		calendarAdapter = new DateGridAdapter(this, this);
		calendarGrid.setAdapter(calendarAdapter);

		prevMonthButton.setOnClickListener(this);
		nextMonthButton.setOnClickListener(this);
		calendarGrid.setOnItemClickListener(new DateItemClickListener(this));
		findViewById(R.id.button_back).setOnClickListener(new DateCancelListener(this));
		// Sets the month and year labels and the month key from the starting date.
		refreshCalendar();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

}
