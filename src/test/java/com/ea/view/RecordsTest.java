/*
 * Exercises the main screen's entry and records tabs under Robolectric. Tests type an amount, pick
 * a type, tag, date and time, confirm the save dialog, then check the records list's day groups.
 * setUp builds a fresh controller and main activity. Tests that need a new lifecycle either pause
 * and resume through that controller or build a new activity. waitForGroups alternates idling the
 * main looper with real sleeps until the list's adapter reports the wanted group count, and dialog
 * text is read from the latest ShadowDialog.
 */
package com.ea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ea.TestSupport;
import com.ea.control.wheel.WheelView;
import com.ea.storage.DBHelper;
import com.ea.utility.DateUtils;
import com.ea.wrapper.ApplicationWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	/**
	 * Kept so tests can pause and resume the same activity main refers to. Once a test rebuilds
	 * main, the controller still drives the old one.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		// Runs work posted during setup before a test reads any view.
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void savedRecordsOfTwoDaysShowAsDayGroupsNewestFirst() throws Exception {
		EditText amount = (EditText) main.findViewById(R.id.amount_edit);
		amount.setText("12.5");
		// The amount field styles its text with TextAppearanceSpans, the first larger than the
		// second.
		TextAppearanceSpan[] spans = ((Spanned) amount.getText()).getSpans(0, 4, TextAppearanceSpan.class);
		assertTrue(spans[0].getTextSize() > spans[1].getTextSize());
		// The first save's success dialog is closed with its cancel button, and the amount field
		// is emptied for the next entry.
		save("保存成功", R.id.eaf_btn_dialog_cancel);
		assertEquals("", amount.getText().toString());
		waitForGroups(1);

		// Toggling the type swaps the grid to the other tag set of seven cells. The last cell, at
		// position 6, starts TagManageAddActivity with type "2".
		main.findViewById(R.id.type_toggle).performClick();
		GridView grid = (GridView) main.findViewById(R.id.tag_grid);
		assertEquals(7, grid.getAdapter().getCount());
		grid.performItemClick(null, 6, 0);
		Intent addTag = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(TagManageAddActivity.class.getName(), addTag.getComponent().getClassName());
		assertEquals("2", addTag.getStringExtra("TagManageAddActivity.INTENT_EXTRA_TYPE"));
		grid.performItemClick(null, 1, 0);
		main.findViewById(R.id.date_label).performClick();
		Intent datePick = Shadows.shadowOf(main).getNextStartedActivity();
		// The date picker's result is fed back directly. Its month is zero-based, so 2014, 0, 5
		// later shows as the group titled 2014年1月5日.
		Shadows.shadowOf(main).receiveResult(datePick, Activity.RESULT_OK, new Intent()
				.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", 2014)
				.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", 0)
				.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", 5));
		amount.setText("300");
		save("保存成功", R.id.eaf_btn_dialog_confirm);

		// The second save moves the pager to page index 1.
		assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
		ExpandableListView list = waitForGroups(2);
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getChildCount(); i++) {
			// Times are masked to "t" because they depend on when the test runs. Today's group
			// comes first although the older-dated record was saved second, and each group is
			// followed by its one row.
			rows.append(texts(list.getChildAt(i)).replaceAll("\\d\\d:\\d\\d", "t")).append('\n');
		}
		assertEquals(DateUtils.formatChineseDate(DateUtils.getToday(true)) + "|记录数 1|支出总额 ¥12.5\n餐饮|t 支出|12.5|元\n"
				+ "2014年1月5日|记录数 1|收入总额 ¥300\n工资|t 收入|300|元\n", rows.toString());
		// Children alternate group header and row, so child 3 is the row under the second group,
		// which is income and takes the income color.
		TextView income = (TextView) list.getChildAt(3).findViewById(R.id.amount_text);
		assertEquals(main.getResources().getColor(R.color.income), income.getCurrentTextColor());
	}

	@Test
	public void emptyAmountOrNoTagOfTheTypeSavesNothing() throws Exception {
		// With the amount empty, the save stops at a prompt for the amount.
		save("提 示", R.id.eaf_btn_dialog_confirm);
		assertEquals("请输入 [金额]", message());
		DBHelper db = DBHelper.getInstance(main);

		// no expense tag left: the grid holds only the add cell
		db.getWritableDatabase().execSQL("delete from tag where type = ?", new Object[] { "1" });
		// Pausing and resuming lets the screen see the deleted expense tags.
		controller.pause().resume();
		((EditText) main.findViewById(R.id.amount_edit)).setText("5");
		save("提 示", R.id.eaf_btn_dialog_confirm);
		assertEquals("请选择 [标签]", message());

		// no tag at all when the tab first shows: its grid is never filled
		db.getWritableDatabase().execSQL("delete from tag");
		// A fresh activity lets the tab first show with no tags at all. From here on, main points
		// at it while controller still drives the earlier activity.
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) main.findViewById(R.id.amount_edit)).setText("5");
		save("提 示", R.id.eaf_btn_dialog_confirm);
		assertEquals("请选择 [标签]", message());
		// The query gives null here, showing that none of the saves wrote a record.
		assertNull(db.queryAllRecords(null));
	}

	private static String message() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.eaf_confirm_dialog_message)).getText().toString();
	}

	@Test
	public void recordsChangedElsewhereShowOnNextResume() throws Exception {
		waitForGroups(0);
		DBHelper.getInstance(main).insertRecord("1", "8", "2014-01-02 09:05", "1", "", "1");
		ApplicationWrapper.setDataChanged(2);
		// The record was written straight to the database and the change flag set, yet after a
		// second of idle time the empty text still shows. Only the pause and resume below brings
		// the new group in.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(View.VISIBLE, main.findViewById(R.id.empty_Text).getVisibility());
		controller.pause().resume();
		waitForGroups(1);
	}

	@Test
	public void timePickerReturnsTheWheelsValues() {
		main.findViewById(R.id.time_label).performClick();
		Intent pick = Shadows.shadowOf(main).getNextStartedActivity();
		int hour = pick.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", -1);
		int minute = pick.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", -1);
		TimeSelectionActivity picker = Robolectric.buildActivity(TimeSelectionActivity.class, pick).setup().get();
		ShadowLooper.idleMainLooper();
		// Each step moves toward the middle of the range so values never wrap. Hours below 12 go
		// up 2, others down 2, and minutes below 30 go up 1, others down 1. For example, hour 23
		// becomes 21.
		int hourStep = hour < 12 ? 2 : -2;
		int minuteStep = minute < 30 ? 1 : -1;
		drag((WheelView) picker.findViewById(R.id.hour_wheel), hourStep);
		drag((WheelView) picker.findViewById(R.id.minute_wheel), minuteStep);
		picker.findViewById(R.id.confirm_button).performClick();
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
		Shadows.shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Shadows.shadowOf(picker).getResultIntent());
		// The label shows both values zero-padded, so hour 9 and minute 45 become 11:44 after
		// steps of +2 and -1.
		assertEquals(String.format("%02d:%02d", hour + hourStep, minute + minuteStep), ((TextView) main.findViewById(R.id.time_label)).getText().toString());

		// The second picker starts twelve hours away from the current hour. A result equal to the
		// current hour then shows that the now button read the clock, not the extra.
		pick.putExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", (hour + 12) % 24);
		TimeSelectionActivity now = Robolectric.buildActivity(TimeSelectionActivity.class, pick).setup().get();
		now.findViewById(R.id.now_button).performClick();
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
		assertTrue(now.isFinishing());
		assertEquals(Calendar.getInstance().get(Calendar.HOUR_OF_DAY), Shadows.shadowOf(now).getResultIntent().getIntExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", -1));
	}

	/**
	 * Clicks save and then the given button of the dialog with the given title.
	 */
	private void save(String title, int button) {
		main.findViewById(R.id.save_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(title, ((TextView) dialog.findViewById(R.id.eaf_confirm_dialog_title)).getText().toString());
		dialog.findViewById(button).performClick();
		// Runs whatever the button posted before the caller checks the result.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Drags the wheel up by the given number of items (down when negative).
	 */
	private static void drag(WheelView wheel, int items) {
		float y = wheel.getHeight() / 2f;
		// The wheel moves a fifth of its height per item, upward for a positive count. For
		// example, a 500-pixel wheel dragged 2 items moves y by -200.
		float dy = -items * wheel.getHeight() / 5f;
		long time = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, 10, y + dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 10, y + dy, 0));
	}

	/**
	 * Waits for the records list to load with the given number of day groups.
	 */
	private ExpandableListView waitForGroups(int groups) throws InterruptedException {
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.expList);
		// Tries up to 100 rounds, each with half a second of looper time and a 50 ms real sleep.
		// It stops once the adapter exists, holds the wanted group count and the loading layout is
		// gone.
		for (int i = 0; i < 100; i++) {
			ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
			if (list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == groups
					&& main.findViewById(R.id.loading_layout).getVisibility() == View.GONE) {
				break;
			}
			Thread.sleep(50);
		}
		// Asserted again after the loop, so a timeout fails with the counts shown. The empty text
		// must be visible exactly when there are no groups.
		assertEquals(groups, list.getExpandableListAdapter().getGroupCount());
		assertEquals(groups == 0 ? View.VISIBLE : View.GONE, main.findViewById(R.id.empty_Text).getVisibility());
		return list;
	}

	/**
	 * Flattens a view tree depth first into its visible texts joined by "|". Hidden views and
	 * empty texts add nothing, so a record row reads like 餐饮|hh:mm 支出|12.5|元.
	 */
	private static String texts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String text = texts(((ViewGroup) view).getChildAt(i));
			if (!text.isEmpty()) {
				sb.append(sb.length() > 0 ? "|" : "").append(text);
			}
		}
		return sb.toString();
	}
}
