/*
 * Covers the flow from the records tab to a record's detail and editor, against a database seeded
 * with two records. The list groups records by day with income and expense sums, newest first. A
 * row opens a detail showing the record's fields, delete needs confirmation, and an edit of
 * amount, type, tag, date, time and note is stored and then shown by the detail and the list. The
 * list loads in the background, so helpers poll the loading view while idling the main looper, and
 * a return to the list is played as a pause and resume of MainActivity.
 */
package com.ea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class RecordDetailTest {

	private DBHelper db;
	/**
	 * Kept as a controller so tests can pause and resume the main screen to make it reload.
	 */
	private ActivityController<MainActivity> main;
	private ExpandableListView list;

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		// Reset runs first so getInstance builds a fresh database for this test.
		db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		// Record 1: expense 30 on 2014-01-01 under tag 1 (餐饮); record 2: income on 2014-01-11.
		db.insertRecord("1", "30", "2014-01-01 08:30", "1", "午饭", "1");
		// Type 2 with tag 15 and an empty note.
		db.insertRecord("2", "1000", "2014-01-11 09:00", "15", "", "1");
	}

	/** Opens the main screen's records tab and waits for its list. */
	private void openList() throws InterruptedException {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		// Selecting the records tab starts its background load.
		main.get().switchTab("records");
		list = (ExpandableListView) main.get().findViewById(R.id.expList);
		waitForList();
	}

	/** Waits for the records tab's background load to reach the list. */
	private void waitForList() throws InterruptedException {
		View loading = main.get().findViewById(R.id.loading_layout);
		// Polls up to 250 times at 20 ms, about 5 s: the sleep lets the loader thread progress and
		// idling runs what it posts to the main thread; it stops once the adapter is set and the
		// loading view is gone.
		for (int i = 0; i < 250 && (list.getExpandableListAdapter() == null || loading.getVisibility() != View.GONE); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
		assertEquals(View.GONE, loading.getVisibility());
	}

	/** Returns to the main screen, which reloads the list when flagged. */
	private void backToList() throws InterruptedException {
		// Runs pending main-thread work before the pause and resume that makes the main screen
		// reload.
		ShadowLooper.idleMainLooper();
		main.pause().resume();
		waitForList();
	}

	private String groupDates() {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder dates = new StringBuilder();
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			EAMap group = (EAMap) adapter.getGroup(i);
			// Each group renders as date, then income/expense; the seeded 2014-01-11 group gives
			// "2014-01-11 1000/0;".
			dates.append(group.getString("recordDate")).append(' ').append(group.getString("recordIncomeSum"))
					.append('/').append(group.getString("recordExpandSum")).append(';');
		}
		return dates.toString();
	}

	/** Taps the record row of the given day group in the records tab and opens the detail. */
	private ActivityController<RecordDetailActivity> openDetail(int group) throws InterruptedException {
		openList();
		// Group and child 0 become a flat list position, and subtracting the first visible
		// position gives the child view index.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, 0);
		// The row starts the detail with a plain start, read back from main's shadow.
		Intent intent = Shadows.shadowOf(main.get()).getNextStartedActivity();
		assertEquals(RecordDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(RecordDetailActivity.class, intent).setup();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static Intent next(Activity activity, Class<?> expected) {
		Intent intent = Shadows.shadowOf(activity).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void rowOpensDetailWithRecordFields() throws Exception {
		// Groups are newest first, so group 1 is 2014-01-01 holding the expense record.
		RecordDetailActivity detail = openDetail(1).get();
		assertEquals("2014-01-11 1000/0;2014-01-01 0/30;", groupDates());
		assertEquals("30", text(detail, R.id.amount_text));
		assertEquals("支出", text(detail, R.id.type_text));
		assertEquals("餐饮", text(detail, R.id.name_text));
		ImageView icon = (ImageView) detail.findViewById(R.id.icon_image_view);
		// The icon is checked by the resource its drawable was created from.
		assertEquals(R.drawable.cany, Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId());
		assertEquals("2014年1月1日", text(detail, R.id.date_text));
		assertEquals("08:30", text(detail, R.id.time_text));
		assertEquals("午饭", text(detail, R.id.comment_text));
		assertEquals("默认帐套", text(detail, R.id.account_text));
		detail.findViewById(R.id.actionbar_back).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void deleteAsksAndOnlyConfirmDeletes() throws Exception {
		RecordDetailActivity detail = openDetail(1).get();
		String id = detail.record.getString("recordId");
		detail.findViewById(R.id.delete_button).performClick();
		// Cancelling the first confirm dialog must neither delete nor finish.
		ShadowDialog.getLatestDialog().findViewById(R.id.eaf_btn_dialog_cancel).performClick();
		assertNotNull(db.queryRecordById(id));
		assertFalse(detail.isFinishing());

		detail.findViewById(R.id.delete_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// Only the confirm button deletes and finishes the detail.
		dialog.findViewById(R.id.eaf_btn_dialog_confirm).performClick();
		assertNull(db.queryRecordById(id));
		assertTrue(detail.isFinishing());
		// Back on the list, the deleted record's day group is gone.
		backToList();
		assertEquals("2014-01-11 1000/0;", groupDates());
	}

	@Test
	public void editSavesAllFieldsAndDetailAndListFollow() throws Exception {
		ActivityController<RecordDetailActivity> detail = openDetail(1);
		// The second action bar button opens the editor for this record.
		detail.get().findViewById(R.id.actionbar_right2).performClick();
		ActivityController<RecordEditActivity> controller = Robolectric.buildActivity(RecordEditActivity.class,
				next(detail.get(), RecordEditActivity.class)).setup();
		RecordEditActivity edit = controller.get();
		assertEquals("30", edit.amountEdit.getText().toString());
		assertEquals("餐饮", edit.tagAdapter.getSelectedItem().getString("tagName"));
		assertEquals("2014-01-01", text(edit, R.id.date_label));

		// Typing an amount gives it two size spans: the one starting at 0 uses the integer size,
		// the other the smaller fraction size.
		edit.amountEdit.setText("45.5");
		Spanned amount = edit.amountEdit.getText();
		TextAppearanceSpan[] spans = amount.getSpans(0, amount.length(), TextAppearanceSpan.class);
		assertEquals(2, spans.length);
		for (TextAppearanceSpan span : spans) {
			assertEquals(amount.getSpanStart(span) == 0 ? edit.amountTextSize : edit.fractionTextSize, span.getTextSize());
		}
		assertTrue(edit.amountTextSize > edit.fractionTextSize);

		// Income: the grid shows the six income tags and the add cell, which opens tag creation.
		edit.findViewById(R.id.type_toggle).performClick();
		// Toggling from expense sets recordType to 2.
		assertEquals("2", edit.recordType);
		GridView grid = (GridView) edit.findViewById(R.id.tag_grid);
		assertEquals(7, grid.getAdapter().getCount());
		// Position 6 is the add cell after the six income tags; it starts tag creation with the
		// current type while the editor stays open.
		grid.performItemClick(null, 6, 6);
		assertEquals("2", next(edit, TagManageAddActivity.class).getStringExtra("TagManageAddActivity.INTENT_EXTRA_TYPE"));
		// Position 1 selects 工资, stored below as tag 15.
		grid.performItemClick(null, 1, 1);

		edit.findViewById(R.id.date_label).performClick();
		Intent dateRequest = next(edit, DateSelectionActivity.class);
		// The date request carries the record's date with a zero-based month, so January is 0.
		assertEquals(2014, dateRequest.getIntExtra("DateSelectionActivity.INTENT_EXTRA_YMD", 0));
		assertEquals(0, dateRequest.getIntExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", -1));
		// Answering with month 1 and day 3 gives 2014-02-03.
		Intent date = new Intent().putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", 2014)
				.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", 1).putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", 3);
		Shadows.shadowOf(edit).receiveResult(dateRequest, Activity.RESULT_OK, date);
		edit.findViewById(R.id.time_label).performClick();
		Intent time = new Intent().putExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", 20)
				.putExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", 5);
		Shadows.shadowOf(edit).receiveResult(next(edit, TimeSelectionActivity.class), Activity.RESULT_OK, time);
		// Coming back from a picker keeps the tag chosen in the grid.
		controller.pause().resume();
		assertEquals("工资", edit.tagAdapter.getSelectedItem().getString("tagName"));
		((TextView) edit.findViewById(R.id.note_edit)).setText("奖金");
		edit.findViewById(R.id.save_button).performClick();
		assertTrue(edit.isFinishing());

		EAMap stored = db.queryRecordById(detail.get().record.getString("recordId"));
		assertEquals("45.5|15|2014-02-03 20:05|2|奖金", stored.getString("recordAmount") + "|" + stored.getString("recordTagId") + "|"
				+ stored.getString("recordDatetime") + "|" + stored.getString("recordType") + "|" + stored.getString("recordComment"));
		// A further modify with the stored values is expected to succeed.
		assertTrue(db.modifyRecord(stored.getString("recordId"), stored));
		// Resuming the detail shows the new amount, type, tag and date, so it reads the record
		// again on resume.
		detail.pause().resume();
		assertEquals("45.5 收入 工资 2014年2月3日", text(detail.get(), R.id.amount_text) + " " + text(detail.get(), R.id.type_text) + " "
				+ text(detail.get(), R.id.name_text) + " " + text(detail.get(), R.id.date_text));
		backToList();
		// As income now, 45.5 is the income sum of the 2014-02-03 group, which sorts first.
		assertEquals("2014-02-03 45.5/0;2014-01-11 1000/0;", groupDates());
	}

	@Test
	public void emptyAmountOrNoTagOfTheTypeIsRefused() {
		// The editor is opened directly with record 1's map as its extra, skipping the list and
		// detail.
		Intent intent = new Intent().putExtra("RecordEditActivity.INTENT_EXTRA_DETAIL", db.queryRecordById("1"));
		RecordEditActivity edit = Robolectric.buildActivity(RecordEditActivity.class, intent).setup().get();
		edit.amountEdit.setText("");
		edit.findViewById(R.id.save_button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// An empty amount is refused with a message dialog and the stored amount stays 30.
		assertEquals("请输入 [金额]", ((TextView) dialog.findViewById(R.id.eaf_confirm_dialog_message)).getText().toString());
		dialog.dismiss();
		assertFalse(edit.isFinishing());
		assertEquals("30", db.queryRecordById("1").getString("recordAmount"));

		// income with no income tag left: only the add cell is there to select
		db.getWritableDatabase().execSQL("delete from tag where type = ?", new Object[] { "2" });
		// A new editor is built so its tag grid comes from the reduced tag table.
		edit = Robolectric.buildActivity(RecordEditActivity.class, intent).setup().get();
		edit.findViewById(R.id.type_toggle).performClick();
		edit.findViewById(R.id.save_button).performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertEquals("请选择 [标签]", ((TextView) dialog.findViewById(R.id.eaf_confirm_dialog_message)).getText().toString());
		assertFalse(edit.isFinishing());
		// Tag 1 and type 1 show record 1 is unchanged.
		assertEquals("1|1", db.queryRecordById("1").getString("recordTagId") + "|" + db.queryRecordById("1").getString("recordType"));
	}
}
