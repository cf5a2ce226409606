/*
 * Robolectric tests that drive the tags tab of MainActivity, the add screen and the detail screen
 * against the real DBHelper, and check the lists, icons, saved rows, refusals, edits and deletes.
 * Each test starts from the seeded tags: 6 income and 13 expense, 19 in all. The helpers follow
 * the app's own path. waitForTags polls until the tab's loader thread sets a fresh adapter,
 * openDetailFromTagsTab clicks a child row and builds the activity it started, and chooseType
 * picks from a type dialog. Events sent to the registered AdapterHelper collect in events for the
 * edit and delete tests.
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
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.TestSupport;
import com.ea.storage.DBHelper;
import com.ea.utility.EAMap;
import com.ea.wrapper.AdapterHelper;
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

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TagManageTest {
	private DBHelper db;
	/**
	 * Holds every code passed to the registered helper's onEvent, in order; tests compare it with
	 * "[2]" after a save or delete, or expect it empty after a refusal.
	 */
	private final List<Integer> events = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
		db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
		// Registered after the reset so the screens report their events to this listener; position
		// selections are ignored.
		ApplicationWrapper.register(new AdapterHelper() {
			public void onEvent(int event) { events.add(event); }
			public void onPositionSelected(int position) { }
		});
	}

	@Test
	public void tagsTabShowsBothGroupsWithIconsAndReloadsOnResume() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Passing null as old accepts the first non-null adapter the loader sets.
		ExpandableListView list = waitForTags(main.get(), null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		// Group 0 is income with 6 tags and group 1 is expense with 13, so 6 + 13 = 19, matching
		// the total asserted in the empty-name test.
		assertEquals(2, adapter.getGroupCount());
		assertEquals("收入标签", text(adapter.getGroupView(0, true, null, list), R.id.title_text));
		assertEquals("支出标签", text(adapter.getGroupView(1, true, null, list), R.id.title_text));
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		assertEquals(6, adapter.getChildrenCount(0));
		assertEquals(13, adapter.getChildrenCount(1));
		View cany = adapter.getChildView(1, 0, false, null, list);
		assertEquals("餐饮", text(cany, R.id.name_text));
		assertEquals("一定要吃好吃少，为减肥而战。", text(cany, R.id.comment_text));
		assertEquals(R.drawable.cany, resId(cany));
		// A built-in icon hides the text overlay; only the zidy icon shows the tag's name there,
		// as checked below.
		assertEquals(View.GONE, cany.findViewById(R.id.custom_text_view).getVisibility());

		// Arguments are name, icon, type and comment; type "2" is income, so the tag becomes the
		// seventh child of group 0, index 6.
		db.insertTag("红包", "zidy", "2", "过年");
		// Pausing and resuming makes the tab reload; the old adapter is passed so the wait ignores
		// the stale list.
		main.pause().resume();
		list = waitForTags(main.get(), adapter);
		View zidy = list.getExpandableListAdapter().getChildView(0, 6, true, null, list);
		assertEquals(R.drawable.zidy, resId(zidy));
		assertEquals(View.VISIBLE, zidy.findViewById(R.id.custom_text_view).getVisibility());
		assertEquals("红包", text(zidy, R.id.custom_text_view));

		main.get().findViewById(R.id.btn_addtag).performClick();
		Intent add = Shadows.shadowOf(main.get()).getNextStartedActivity();
		assertEquals(TagManageAddActivity.class.getName(), add.getComponent().getClassName());
		TagManageAddActivity addActivity = Robolectric.buildActivity(TagManageAddActivity.class, add).setup().get();
		assertEquals("支出", text(addActivity, R.id.gridview_title_label_type));
	}

	@Test
	public void addFromRecordGridStartsAtItsTypeAndSavedTagShowsInBothTabs() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		ExpandableListView list = waitForTags(main.get(), null);
		// The toggle switches the record grid to income, so its add cell should pass type "2".
		main.get().findViewById(R.id.type_toggle).performClick();
		GridView recordGrid = (GridView) main.get().findViewById(R.id.tag_grid);
		// The add cell is the grid's last item, at index count − 1.
		int addCell = recordGrid.getAdapter().getCount() - 1;
		recordGrid.performItemClick(null, addCell, 0);
		Intent intent = Shadows.shadowOf(main.get()).getNextStartedActivity();
		assertEquals("2", intent.getStringExtra("TagManageAddActivity.INTENT_EXTRA_TYPE"));

		TagManageAddActivity add = Robolectric.buildActivity(TagManageAddActivity.class, intent).setup().get();
		// Type "2" is labelled 收入, and "1" is labelled 支出 elsewhere in these tests.
		assertEquals("收入", text(add, R.id.gridview_title_label_type));
		GridView icons = (GridView) add.findViewById(R.id.record_add_gridview_two);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < icons.getAdapter().getCount(); i++)
			names.add((String) icons.getAdapter().getItem(i));
		// 18 icon names with zidy last; the last-index tap in the edit test relies on this order.
		assertEquals("[cany, chux, gouw, yanj, yul, diany, dap, yao, xuex, biyt, maj, zuf, qit, fangc, gongz, gup, jij, zidy]", names.toString());
		icons.performItemClick(null, names.indexOf("gongz"), 0);
		// The tapped cell switches to its _select drawable, while an untouched cell such as
		// position 0 keeps the plain one.
		assertEquals(R.drawable.gongz_select, resId(icons.getAdapter().getView(names.indexOf("gongz"), null, icons)));
		assertEquals(R.drawable.cany, resId(icons.getAdapter().getView(0, null, icons)));

		// the type dialog starts at 收入; choosing 支出 then 收入 again leaves it at 收入
		chooseType(add, R.id.gridview_title_type, R.id.tag_list_view, 0);
		assertEquals("支出", text(add, R.id.gridview_title_label_type));
		chooseType(add, R.id.gridview_title_type, R.id.tag_list_view, 1);
		((EditText) add.findViewById(R.id.tag_add_name)).setText("奖金");
		((EditText) add.findViewById(R.id.gridview_title_content)).setText("年终");
		// Saving with a name, icon and comment set should finish the screen and write one row.
		add.findViewById(R.id.actionbar_save).performClick();
		assertTrue(add.isFinishing());
		EAMap tag = findTag("奖金");
		assertEquals("gongz", tag.getString("tagIcon"));
		assertEquals("2", tag.getString("tagType"));
		assertEquals("年终", tag.getString("tagComment"));

		// Kept so the wait after resume can tell the reloaded adapter from this one.
		Object old = list.getExpandableListAdapter();
		main.pause().resume();
		list = waitForTags(main.get(), old);
		// After the six seeded income tags, the new one sits at child index 6 in the list and at
		// item 6 in the record grid.
		assertEquals("奖金", text(list.getExpandableListAdapter().getChildView(0, 6, true, null, list), R.id.name_text));
		recordGrid = (GridView) main.get().findViewById(R.id.tag_grid);
		assertEquals("奖金", ((EAMap) recordGrid.getAdapter().getItem(6)).getString("tagName"));
	}

	@Test
	public void emptyNameIsRefusedOnAddAndEdit() throws Exception {
		// Built without an intent, so the name field is empty when save is pressed.
		TagManageAddActivity add = Robolectric.buildActivity(TagManageAddActivity.class).setup().get();
		add.findViewById(R.id.actionbar_save).performClick();
		assertRefused(add);
		// Still 19, so the refused save wrote no row.
		assertEquals(19, db.queryAllTags().size());

		// The detail screen receives the whole tag map under this extra; clearing its name field
		// tests the same refusal on edit.
		Intent intent = new Intent().putExtra("TagManageAddActivity.INTENT_EXTRA_DETAIL", findTag("工资"));
		TagManageDetailActivity detail = Robolectric.buildActivity(TagManageDetailActivity.class, intent).setup().get();
		((EditText) detail.findViewById(R.id.item_amount)).setText("");
		detail.findViewById(R.id.confirm_button).performClick();
		assertRefused(detail);
		assertNotNull(findTag("工资"));
		// Neither refusal reaches the helper, so no event is recorded.
		assertTrue(events.isEmpty());
	}

	@Test
	public void tappedTagIsEditedAndItsRecordsShowTheNewNameAndIcon() throws Exception {
		db.insertTag("夜宵", "cany", "1", "少吃");
		String id = findTag("夜宵").getString("tagId");
		// The fourth argument links the record to the new tag by its id.
		db.insertRecord("1", "25", "2014-02-01 22:00", id, "烧烤", "1");
		TagManageDetailActivity detail = openDetailFromTagsTab("夜宵");
		assertEquals("夜宵", ((EditText) detail.findViewById(R.id.item_amount)).getText().toString());
		assertEquals("少吃", ((EditText) detail.findViewById(R.id.item_comment)).getText().toString());
		assertEquals("支出", text(detail, R.id.text_type));
		GridView icons = (GridView) detail.findViewById(R.id.icon_grid);
		// The current icon, cany at position 0, opens already highlighted.
		assertEquals(R.drawable.cany_select, resId(icons.getAdapter().getView(0, null, icons)));

		((EditText) detail.findViewById(R.id.item_amount)).setText("零食");
		((EditText) detail.findViewById(R.id.item_comment)).setText("");
		// The last icon is zidy, index 17 in the 18-name list.
		int zidy = icons.getAdapter().getCount() - 1;
		icons.performItemClick(null, zidy, 0);
		chooseType(detail, R.id.type_button, R.id.type_list, 1);
		assertEquals("收入", text(detail, R.id.text_type));
		detail.findViewById(R.id.confirm_button).performClick();
		assertTrue(detail.isFinishing());
		// One successful save sends exactly one event, code 2.
		assertEquals("[2]", events.toString());

		assertNull(findTag("夜宵"));
		EAMap tag = findTag("零食");
		// The same id shows the tag was changed in place rather than replaced.
		assertEquals(id, tag.getString("tagId"));
		assertEquals("zidy", tag.getString("tagIcon"));
		assertEquals("2", tag.getString("tagType"));
		assertEquals("", tag.getString("tagComment"));
		// Saving the tag over itself with no changes still reports success.
		assertTrue(db.modifyTag(tag, tag));
		// The record stores only the tag id, so it reads the tag's new name and icon.
		EAMap record = db.queryAllRecords(null).get(0);
		assertEquals("零食", record.getString("tagName"));
		assertEquals("zidy", record.getString("tagIcon"));
	}

	@Test
	public void deleteAsksFirstThenRemovesTheTagAndOnlyItsRecords() throws Exception {
		db.insertTag("彩票", "qit", "1", "");
		String id = findTag("彩票").getString("tagId");
		db.insertRecord("1", "2", "2014-03-01 10:00", id, "双色球", "1");
		db.insertRecord("1", "4", "2014-03-02 10:00", id, "大乐透", "1");
		// This record belongs to tag "1", so it must survive the delete.
		db.insertRecord("1", "30", "2014-03-02 12:00", "1", "午饭", "1");
		TagManageDetailActivity detail = openDetailFromTagsTab("彩票");

		detail.findViewById(R.id.delete_button).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("删除", ((TextView) confirm.findViewById(R.id.eaf_btn_dialog_confirm)).getText().toString());
		confirm.findViewById(R.id.eaf_btn_dialog_cancel).performClick();
		// Cancel closes the dialog and leaves the screen open, the tag present and all 3 records
		// intact.
		assertFalse(confirm.isShowing() || detail.isFinishing());
		assertNotNull(findTag("彩票"));
		assertEquals(3, db.queryAllRecords(null).size());

		detail.findViewById(R.id.delete_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.eaf_btn_dialog_confirm).performClick();
		assertTrue(detail.isFinishing());
		assertEquals("[2]", events.toString());
		assertNull(findTag("彩票"));
		List<EAMap> left = db.queryAllRecords(null);
		// Both records on the deleted tag go, and only the one on tag "1" is left.
		assertEquals(1, left.size());
		assertEquals("午饭", left.get(0).getString("recordComment"));
	}

	/** Taps the tag's row on the tags tab and opens the screen it starts. */
	private TagManageDetailActivity openDetailFromTagsTab(String name) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ExpandableListView list = waitForTags(main, null);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++)
			for (int c = 0; c < adapter.getChildrenCount(g); c++)
				if (name.equals(((EAMap) adapter.getChild(g, c)).getString("tagName"))) {
					// Clicks on an ExpandableListView take flat positions, which count group
					// headers; with both groups expanded, group 1 child 0 maps to 1 + 6 + 1 = 8.
					int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c));
					list.performItemClick(adapter.getChildView(g, c, false, null, list), flat, 0);
				}
		// The click should have started the detail screen; its intent is replayed to build that
		// activity.
		Intent intent = Shadows.shadowOf(main).getNextStartedActivity();
		assertEquals(TagManageDetailActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(TagManageDetailActivity.class, intent).setup().get();
	}

	/** Waits for the tags tab's loader thread to set an adapter other than old. */
	private static ExpandableListView waitForTags(Activity main, Object old) throws Exception {
		ExpandableListView list = (ExpandableListView) main.findViewById(R.id.taglist);
		// Up to 300 rounds of 10 ms, about 3 s; idling the main looper runs the adapter update the
		// loader posts.
		for (int i = 0; i < 300 && (list.getExpandableListAdapter() == null || list.getExpandableListAdapter() == old); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
		// Fails the test if the wait ran out with no new adapter.
		assertTrue(list.getExpandableListAdapter() != null && list.getExpandableListAdapter() != old);
		return list;
	}

	private static void chooseType(Activity activity, int button, int listId, int position) {
		activity.findViewById(button).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView types = (ListView) dialog.findViewById(listId);
		// Position 0 is 支出 and 1 is 收入 in both the add and detail dialogs.
		types.performItemClick(null, position, 0);
		// A selection must close the dialog by itself.
		assertFalse(dialog.isShowing());
	}

	private static void assertRefused(Activity activity) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The message id already names a TextView, so 0 makes the text helper read that view
		// directly.
		assertEquals("请输入标签名称", text(dialog.findViewById(R.id.eaf_confirm_dialog_message), 0));
		assertFalse(activity.isFinishing());
		// Dismissed so it doesn't stay open over the next step.
		dialog.dismiss();
	}

	/**
	 * Scans every tag and returns the first whose name matches, or null when none does.
	 */
	private EAMap findTag(String name) {
		for (EAMap tag : db.queryAllTags())
			if (name.equals(tag.getString("tagName")))
				return tag;
		return null;
	}

	private static int resId(View cell) {
		ImageView icon = (ImageView) cell.findViewById(R.id.icon_image_view);
		// The shadow keeps the resource id the drawable was built from, so it can be compared with
		// R.drawable values.
		return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		// An id of 0 reads the given view itself instead of looking up a child.
		return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
	}
}
