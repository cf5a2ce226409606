/*
 * Checks the date picker reached from MainActivity's date label: the picked day returns to the
 * main screen as yyyy-MM-dd text, and the 42-cell month grid shows each day number over its lunar
 * day or holiday. Neighbour-month days are greyed, the chosen day is white, the today mark is
 * hidden outside the current month, and the prev/next buttons page across year boundaries. Grid
 * cells are built straight from the adapter, so the grid need not be laid out.
 */
package com.ea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ea.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class DateSelectionTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void tappedDayReturnsToAddTab() {
		// Idling lets posted setup work finish before the label is clicked.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		TextView dateText = (TextView) main.findViewById(R.id.date_label);
		dateText.performClick();
		// The label starts the picker for a result, so the request intent is kept to send the
		// picker's answer back.
		ShadowActivity.IntentForResult started = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(DateSelectionActivity.class.getName(), started.intent.getComponent().getClassName());

		DateSelectionActivity picker = Robolectric.buildActivity(DateSelectionActivity.class, started.intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.view_grid);
		// the last cell is always a day of the next month
		Calendar expected = Calendar.getInstance();
		expected.set(Calendar.DAY_OF_MONTH, 1);
		// Cell 0 is the Sunday on or before the 1st, so cell 41 is the 1st plus 41 minus the
		// zero-based weekday; for a 1st on a Wednesday (DAY_OF_WEEK 4) that is the 1st plus 38, in
		// the next month.
		expected.add(Calendar.DAY_OF_MONTH, 41 - (expected.get(Calendar.DAY_OF_WEEK) - 1));
		// Position and id are both 41, the last cell of a six-row grid.
		grid.performItemClick(grid.getAdapter().getView(41, null, grid), 41, 41);

		ShadowActivity shadowPicker = Shadows.shadowOf(picker);
		assertEquals(Activity.RESULT_OK, shadowPicker.getResultCode());
		assertTrue(picker.isFinishing());
		// The picker's result is handed to main explicitly with receiveResult, as the framework
		// would on return.
		Shadows.shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, shadowPicker.getResultIntent());
		assertEquals(String.format("%tF", expected), dateText.getText().toString());
	}

	@Test
	public void monthGridLabelsDaysAndPagesAcrossYears() {
		Intent intent = new Intent();
		// The month extra is zero-based like Calendar.MONTH, so 0 is January and the label reads
		// 2014-01-31.
		intent.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", 2014);
		intent.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", 0);
		intent.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", 31);
		DateSelectionActivity picker = Robolectric.buildActivity(DateSelectionActivity.class, intent).setup().get();
		GridView grid = (GridView) picker.findViewById(R.id.view_grid);
		assertEquals("2014-01-31", text(picker, R.id.text_date));
		assertEquals("星期五", text(picker, R.id.text_week_of_day));

		// 2014-01-01 is a Wednesday: three greyed December days come first
		assertEquals("31\n廿九", cell(grid, 2).getText().toString());
		// Neighbour-month days use translucent black, in-month days opaque black and the chosen
		// day white.
		assertEquals(0x33000000, cell(grid, 2).getCurrentTextColor());
		assertEquals("1\n元旦", cell(grid, 3).getText().toString());
		assertEquals(0xff000000, cell(grid, 3).getCurrentTextColor());
		assertEquals("2\n初二", cell(grid, 4).getText().toString());
		// Cell 32 is January 30: three leading December cells plus day 30 minus one.
		assertEquals("30\n除夕", cell(grid, 32).getText().toString());
		// the chosen day is highlighted; today is not in this month
		assertEquals("31\n春节", cell(grid, 33).getText().toString());
		assertEquals(0xffffffff, cell(grid, 33).getCurrentTextColor());
		// The today mark sits two parents above the text view within its cell.
		assertEquals(View.GONE, ((View) cell(grid, 33).getParent().getParent())
				.findViewById(R.id.date_selection_item_today_mark_imageview).getVisibility());

		// Paging back from January wraps to December of the previous year; two steps forward land
		// on February.
		picker.findViewById(R.id.button_mindate_dialog_prev_month).performClick();
		assertEquals("2013", text(picker, R.id.text_year));
		assertEquals("12", text(picker, R.id.text_month));
		picker.findViewById(R.id.button_mindate_dialog_next_month).performClick();
		picker.findViewById(R.id.button_mindate_dialog_next_month).performClick();
		assertEquals("2014", text(picker, R.id.text_year));
		assertEquals("2", text(picker, R.id.text_month));
		// 2014-02-14 is also 元宵: the solar holiday wins
		assertEquals("14\n情人节", cell(grid, 19).getText().toString());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static TextView cell(GridView grid, int position) {
		// With no recycled view, getView builds a fresh cell each call.
		return (TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.date_selection_item_text);
	}
}
