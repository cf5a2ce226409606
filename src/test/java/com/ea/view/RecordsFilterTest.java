/*
 * Tests the filter screen opened from the records tab. Type, keyword, tag and start/end date
 * choices each narrow the listed records and sums, and clear restores them all and hides the
 * badge; saving with no tag or a start after the end is refused with a dialog. Three records are
 * seeded relative to today; each save hands the filter's result to MainActivity explicitly and
 * waits for the background reload.
 */
package com.ea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.TestSupport;
import com.ea.storage.DBHelper;
import com.ea.utility.EAMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RecordsFilterTest {

	private MainActivity main;
	/**
	 * The latest filter request, needed to send its result back to main.
	 */
	private ShadowActivity.IntentForResult request;
	/**
	 * Read once per test, so seeded dates and picked dates share one today.
	 */
	private final Calendar today = Calendar.getInstance();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		DBHelper db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		// Default tags: 1 餐饮 and 2 出行 (expense), 15 工资 (income); account 1.
		db.insertRecord("1", "12.5", day(0) + " 08:00", "1", "午饭", "1");
		db.insertRecord("1", "30", day(-1) + " 09:00", "2", "打车", "1");
		db.insertRecord("2", "100", day(-10) + " 10:00", "15", "午饭报销", "1");
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitForList();
		// Sorted notes, so this is all three records.
		assertEquals("[午饭, 午饭报销, 打车]", shown());
	}

	@Test
	public void typeKeywordAndTagEachNarrowTheListAndClearShowsAll() throws Exception {
		RecordsFilterActivity filter = openFilter();
		click(filter, R.id.gridview_title_type);
		clickItem(ShadowDialog.getLatestDialog(), "收入");
		save(filter);
		assertEquals("[午饭报销]", shown());
		// sums reads expense then income: 0 expense and 100 income.
		assertEquals("0 100", sums());
		// The filter badge shows while a filter is active.
		assertEquals(View.VISIBLE, main.findViewById(R.id.filter_badge).getVisibility());

		filter = openFilter();
		assertEquals("收入", text(filter, R.id.gridview_title_label_type));
		click(filter, R.id.gridview_title_type);
		// The type goes back to 不限 while the keyword 午饭 matches both notes that contain it.
		clickItem(ShadowDialog.getLatestDialog(), "不限");
		((EditText) filter.findViewById(R.id.gridview_title_content)).setText("午饭");
		save(filter);
		assertEquals("[午饭, 午饭报销]", shown());

		filter = openFilter();
		assertEquals("午饭", text(filter, R.id.gridview_title_content));
		((EditText) filter.findViewById(R.id.gridview_title_content)).setText("");
		click(filter, R.id.gridview_title_tag);
		Dialog tags = ShadowDialog.getLatestDialog();
		// Unchecking 所有标签 clears every tag, then 出行 alone is checked.
		clickItem(tags, "所有标签");
		clickItem(tags, "出行");
		tags.findViewById(R.id.actionbar_save).performClick();
		// Saving the tag dialog closes it and writes the chosen names to the filter screen.
		assertFalse(tags.isShowing());
		assertEquals("出行", text(filter, R.id.recordlabel_title_c));
		save(filter);
		assertEquals("[打车]", shown());
		assertEquals("30 0", sums());

		filter = openFilter();
		assertEquals("出行", text(filter, R.id.recordlabel_title_c));
		assertEquals("不限", text(filter, R.id.gridview_title_label_type));
		// Clear also finishes with RESULT_OK, so finishIn delivers it like a save.
		click(filter, R.id.actionbar_right2);
		finishIn(filter);
		assertEquals("[午饭, 午饭报销, 打车]", shown());
		assertEquals(View.GONE, main.findViewById(R.id.filter_badge).getVisibility());
		// A cleared filter opens with every tag checked again.
		assertEquals("所有标签", text(openFilter(), R.id.recordlabel_title_c));
	}

	@Test
	public void datesFromThePickerNarrowTheList() throws Exception {
		RecordsFilterActivity filter = openFilter();
		// Start yesterday and end today.
		pickDate(filter, R.id.gridview_title_start_date, -1);
		pickDate(filter, R.id.gridview_title_end_date, 0);
		assertEquals(day(-1), text(filter, R.id.recordlabel_title_e));
		save(filter);
		assertEquals("[午饭, 打车]", shown());
		// 12.5 + 30 = 42.5 expense; the income ten days ago falls outside.
		assertEquals("42.5 0", sums());
		filter = openFilter();
		assertEquals(day(-1), text(filter, R.id.recordlabel_title_e));
		assertEquals(day(0), text(filter, R.id.recordlabel_title_g));
	}

	@Test
	public void noTagOrStartAfterEndIsRefusedAndTheScreenStays() throws Exception {
		RecordsFilterActivity filter = openFilter();
		click(filter, R.id.gridview_title_tag);
		Dialog tags = ShadowDialog.getLatestDialog();
		clickItem(tags, "所有标签");
		// With no tag checked the label is empty.
		assertEquals("", text(filter, R.id.recordlabel_title_c));
		tags.dismiss();
		click(filter, R.id.actionbar_save);
		assertRefused(filter, "请至少选择一个标签");

		// Checking every tag one by one checks "所有标签" again.
		ListView list = (ListView) tags.findViewById(R.id.tag_list_view);
		// Row 0 is 所有标签 and rows from 1 are the tags; checking them all sets row 0's check to "1".
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			list.performItemClick(null, i, 0);
		}
		assertEquals("1", ((EAMap) list.getAdapter().getItem(0)).getString("check"));
		// A start of tomorrow is after the end of today.
		pickDate(filter, R.id.gridview_title_start_date, 1);
		pickDate(filter, R.id.gridview_title_end_date, 0);
		click(filter, R.id.actionbar_save);
		assertRefused(filter, "终止时间不能大于起始时间");
	}

	private void assertRefused(Activity filter, String message) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The message is found through the dialog's decor view.
		assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.eaf_confirm_dialog_message));
		assertFalse(filter.isFinishing());
		dialog.dismiss();
	}

	private RecordsFilterActivity openFilter() {
		main.findViewById(R.id.btn_filter).performClick();
		// The filter is started for a result, and the request is kept for finishIn.
		request = Shadows.shadowOf(main).getNextStartedActivityForResult();
		assertEquals(RecordsFilterActivity.class.getName(), request.intent.getComponent().getClassName());
		return Robolectric.buildActivity(RecordsFilterActivity.class, request.intent).setup().get();
	}

	private void save(Activity filter) throws Exception {
		click(filter, R.id.actionbar_save);
		finishIn(filter);
	}

	/** Hands the filter screen's result to the records tab and waits for the reload. */
	private void finishIn(Activity filter) throws Exception {
		assertTrue(filter.isFinishing());
		ShadowActivity shadow = Shadows.shadowOf(filter);
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		// The result goes to main explicitly, as the framework would on return, and then the
		// reload is awaited.
		Shadows.shadowOf(main).receiveResult(request.intent, shadow.getResultCode(), shadow.getResultIntent());
		waitForList();
	}

	/** Answers the date picker the button opens with today moved by the given days. */
	private void pickDate(Activity filter, int button, int days) {
		click(filter, button);
		ShadowActivity.IntentForResult picker = Shadows.shadowOf(filter).getNextStartedActivityForResult();
		assertEquals(DateSelectionActivity.class.getName(), picker.intent.getComponent().getClassName());
		Calendar date = (Calendar) today.clone();
		date.add(Calendar.DATE, days);
		Intent data = new Intent();
		// The month is Calendar's zero-based value, as the picker returns it.
		data.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", date.get(Calendar.YEAR));
		data.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", date.get(Calendar.MONTH));
		data.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", date.get(Calendar.DAY_OF_MONTH));
		Shadows.shadowOf(filter).receiveResult(picker.intent, Activity.RESULT_OK, data);
	}

	private void waitForList() throws InterruptedException {
		View loading = main.findViewById(R.id.loading_layout);
		// Up to 500 polls of 20 ms, about 10 s, watching only the loading view.
		for (int i = 0; i < 500 && loading.getVisibility() != View.GONE; i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.GONE, loading.getVisibility());
	}

	/** Comments of the records the records tab lists, sorted. */
	private String shown() {
		ExpandableListAdapter adapter = list().getExpandableListAdapter();
		List<String> comments = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				comments.add(((EAMap) adapter.getChild(g, c)).getString("recordComment"));
			}
		}
		Collections.sort(comments);
		return comments.toString();
	}

	/** Expense and income summed over the day groups the records tab lists. */
	private String sums() {
		ExpandableListAdapter adapter = list().getExpandableListAdapter();
		double expense = 0, income = 0;
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			EAMap group = (EAMap) adapter.getGroup(g);
			// Each day group's sums are parsed from its strings.
			expense += Double.parseDouble(group.getString("recordExpandSum"));
			income += Double.parseDouble(group.getString("recordIncomeSum"));
		}
		return String.format("%s %s", trim(expense), trim(income));
	}

	private android.widget.ExpandableListView list() {
		return (android.widget.ExpandableListView) main.findViewById(R.id.expList);
	}

	private static String trim(double value) {
		// Whole values print without a decimal: 30.0 gives 30, while 42.5 stays 42.5.
		return value == (long) value ? String.valueOf((long) value) : String.valueOf(value);
	}

	private String day(int days) {
		Calendar date = (Calendar) today.clone();
		date.add(Calendar.DATE, days);
		// yyyy-MM-dd, the form the seeded dates and the filter's date labels use.
		return new SimpleDateFormat("yyyy-MM-dd").format(date.getTime());
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		// Idling lets dialogs and work posted by the click appear before the next step.
		ShadowLooper.idleMainLooper();
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Clicks the dialog list's row whose name is given. */
	private static void clickItem(Dialog dialog, String name) {
		ListView list = (ListView) dialog.findViewById(R.id.tag_list_view);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			EAMap item = (EAMap) list.getAdapter().getItem(i);
			// A row matches on either its name or its typeName field, so one helper serves both
			// the tag and type dialogs.
			if (name.equals(item.getString("name")) || name.equals(item.getString("typeName"))) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, 0);
				return;
			}
		}
		// Fails the test when no row carries the name.
		throw new AssertionError("no row " + name);
	}
}
