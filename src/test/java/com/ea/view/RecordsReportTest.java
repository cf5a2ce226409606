/*
 * Drives the records report screen under Robolectric. Each test seeds the database through insert,
 * opens the report either from the main screen's records tab or directly, and checks the shown
 * text against sums it works out itself. The chart test reads private fields of SlipAreaChart by
 * reflection and moves its visible window with synthetic drags. Shared state is reset through
 * TestSupport before every test, so records inserted in one test do not leak into the next.
 */
package com.ea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ea.TestSupport;
import com.ea.control.chart.ChartPoint;
import com.ea.control.chart.ChartSeries;
import com.ea.control.chart.SlipAreaChart;
import com.ea.storage.DBHelper;
import com.ea.utility.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsReportTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** Inserts {date, type, amount} records: type "1" expense (tag 1), "2" income (tag 15). */
	private static void insert(String[][] records) {
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		for (String[] r : records) {
			// The record's type and amount are passed straight through, and its date gets a fixed
			// noon time. The tag is chosen from the type as the javadoc describes, so the other
			// arguments never vary.
			db.insertRecord(r[1], r[2], r[0] + " 12:00", "2".equals(r[1]) ? "15" : "1", "", "1");
		}
	}

	/**
	 * Steps back from now by amount units of the given Calendar field and formats the result with
	 * DateUtils.DATE_FORMAT. For example, dateAgo(Calendar.YEAR, 1) gives the same day last year,
	 * which falls in the last-year range.
	 */
	private static String dateAgo(int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.add(field, -amount);
		return DateUtils.DATE_FORMAT.format(c.getTime());
	}

	/**
	 * Builds the activity with no intent extras and runs it through setup, so its views exist and
	 * are laid out before the test reads them.
	 */
	private static RecordsReportActivity openReport() {
		return Robolectric.buildActivity(RecordsReportActivity.class).setup().get();
	}

	private static String text(RecordsReportActivity report, int id) {
		return ((TextView) report.findViewById(id)).getText().toString();
	}

	/**
	 * The field is always looked up on SlipAreaChart, so target must be a SlipAreaChart instance
	 * or f.get throws IllegalArgumentException.
	 */
	private static Object field(Object target, String name) throws Exception {
		Field f = SlipAreaChart.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}

	/**
	 * Sends down, move and up at a fixed y of 50, a horizontal drag from fromX to toX made in a
	 * single move step.
	 */
	private static void drag(View view, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, toX, 50, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
	}

	@Test
	public void reportButtonShowsTotalsAndPeriodSums() {
		String today = DateUtils.getToday(true);
		String yesterday = DateUtils.getYesterday();
		String lastYear = dateAgo(Calendar.YEAR, 1);
		String[][] records = { { today, "2", "100" }, { today, "1", "30.5" }, { yesterday, "1", "20" },
				{ lastYear, "2", "50" }, { lastYear, "1", "500" } };
		insert(records);

		// The report is reached through the records tab's toggle button. The test checks that the
		// started intent names the report activity, then builds the report from that same intent.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.switchTab("records");
		ShadowLooper.idleMainLooper();
		main.findViewById(R.id.btn_togglereport).performClick();
		Intent next = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(RecordsReportActivity.class.getName(), next.getComponent().getClassName());
		RecordsReportActivity report = Robolectric.buildActivity(RecordsReportActivity.class, next).setup().get();

		// Overall: income 150, expense 550.5, so the profit stays at 0.
		assertEquals("150", text(report, R.id.report_sum_mid_top));
		assertEquals("550.5", text(report, R.id.report_sum_mid_bottom));
		assertEquals("0", text(report, R.id.report_sum_right_top));
		// Today's profit is 100 income less 30.5 expense, which is 69.5.
		assertEquals("69.5", text(report, R.id.profit_today));

		// Each period shows the records whose date falls in its range.
		String[][] ranges = { { today, today }, { yesterday, yesterday }, DateUtils.getThisWeek(),
				DateUtils.getLastWeek(), DateUtils.getThisMonth(), DateUtils.getLastMonth(),
				DateUtils.getThisYear(), DateUtils.getLastYear() };
		int[][] ids = { { R.id.income_today, R.id.expand_today, R.id.profit_today },
				{ R.id.income_yesterday, R.id.expand_yesterday, R.id.profit_yesterday },
				{ R.id.income_week_this, R.id.expand_week_this, R.id.profit_week_this },
				{ R.id.income_week_last, R.id.expand_week_last, R.id.profit_week_last },
				{ R.id.income_month_this, R.id.expand_month_this, R.id.profit_month_this },
				{ R.id.income_month_last, R.id.expand_month_last, R.id.profit_month_last },
				{ R.id.income_year_this, R.id.expand_year_this, R.id.profit_year_this },
				{ R.id.income_year_last, R.id.expand_year_last, R.id.profit_year_last } };
		// The pattern "0.#" keeps at most one decimal and drops a trailing .0, matching how the
		// screen shows 150 and 550.5.
		DecimalFormat format = new DecimalFormat("0.#");
		for (int k = 0; k < ranges.length; k++) {
			double income = 0, expense = 0;
			for (String[] r : records) {
				// Dates are compared as strings, inclusive at both ends. For example, the
				// yesterday record counts toward this week only when yesterday lies inside this
				// week's range.
				if (r[0].compareTo(ranges[k][0]) >= 0 && r[0].compareTo(ranges[k][1]) <= 0) {
					if ("2".equals(r[1])) {
						income += Double.parseDouble(r[2]);
					} else {
						expense += Double.parseDouble(r[2]);
					}
				}
			}
			assertEquals(format.format(income), text(report, ids[k][0]));
			assertEquals(format.format(expense), text(report, ids[k][1]));
			// Profit is clamped at 0, so last year's 50 income against 500 expense expects "0".
			assertEquals(format.format(Math.max(0, income - expense)), text(report, ids[k][2]));
		}
	}

	@SuppressWarnings("unchecked")
	@Test
	public void chartHoldsOnePointPerMonthAndSlides() throws Exception {
		String[][] records = { { dateAgo(Calendar.MONTH, 2), "2", "40" }, { dateAgo(Calendar.MONTH, 1), "1", "7" },
				{ DateUtils.getToday(true), "1", "12.5" }, { DateUtils.getToday(true), "1", "10.25" },
				{ DateUtils.getToday(true), "2", "100" } };
		insert(records);
		RecordsReportActivity report = openReport();
		SlipAreaChart chart = (SlipAreaChart) report.findViewById(R.id.line_chart_daily);

		List<ChartSeries<ChartPoint>> series = (List<ChartSeries<ChartPoint>>) field(chart, "seriesData");
		int[][] values = { { 40, 0, 100 }, { 0, 7, 23 } }; // income, then expense (22.75 rounds to 23)
		for (int s = 0; s < 2; s++) {
			List<ChartPoint> points = series.get(s).getPoints();
			// Each series has three points, one per month from two months ago to this month. A
			// month with no record of that type still gets a point of 0.
			assertEquals(3, points.size());
			for (int m = 0; m < 3; m++) {
				assertEquals(values[s][m], points.get(m).getValue());
				// Point dates are integers made from the year-month prefix of a date with the dash
				// removed. Record m is the first record of month m, so its prefix gives point m's
				// date.
				assertEquals(Integer.parseInt(records[m][0].substring(0, 7).replace("-", "")), points.get(m).getDate());
			}
		}

		// Two of the three months show; a drag to the left shows the later ones, no further.
		assertEquals(2, field(chart, "displayNumber"));
		// Dragging right to left across nearly the whole width moves the window one month later.
		// With three months and two shown, displayFrom stops at 1, so the second drag leaves it
		// there.
		int width = chart.getWidth();
		drag(chart, width - 5, 5);
		assertEquals(1, field(chart, "displayFrom"));
		drag(chart, width - 5, 5);
		assertEquals(1, field(chart, "displayFrom"));
		// Draws into an off-screen bitmap of the chart's size, so the drawing code runs with
		// displayFrom at 1 before the drag back.
		chart.draw(new Canvas(Bitmap.createBitmap(width, chart.getHeight(), Bitmap.Config.ARGB_8888)));
		// Dragging left to right returns the window to the earliest month, displayFrom 0.
		drag(chart, 5, width - 5);
		assertEquals(0, field(chart, "displayFrom"));
	}

	@Test
	public void noRecordsHidesSumsAndStillOpens() throws Exception {
		RecordsReportActivity report = openReport();
		View root = report.getWindow().getDecorView();
		// Drawing the whole window with no records shows that painting copes with a chart that
		// never received series, since seriesData stays null.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));

		assertNull(field(report.findViewById(R.id.line_chart_daily), "seriesData"));
		assertEquals(View.GONE, report.findViewById(R.id.sum).getVisibility());
		// The action bar's back button finishes the report.
		report.findViewById(R.id.actionbar_back).performClick();
		assertTrue(report.isFinishing());
	}
}
