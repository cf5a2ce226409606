/*
 * Edits one record from the serialized map in the intent. onCreate fills the amount, note, type,
 * date and time from the map, and each onResume reloads all tags and rebuilds the tag grid for the
 * current type, with an extra add cell at the end. The date and time pickers return through
 * onActivityResult under request codes 0 and 1. Save checks the amount and the tag, writes the
 * changes under the record's original id, raises data-change event 2 and closes.
 */
package com.ea.view;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ea.ledger.ui.TagIconAdapter;
import com.ea.storage.DBHelper;
import com.ea.utility.DateUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.utility.ViewUtils;
import com.ea.wrapper.ActivityWrapper;
import com.ea.wrapper.AdapterHelper;
import com.ea.wrapper.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Edits a record passed in as a serialized map: amount, type, tag, date, time and note.
 */
public class RecordEditActivity extends ActivityWrapper implements View.OnClickListener {

	String amountBuffer = "";

	/**
	 * Pixel sizes set in onCreate from 38dp and 28dp; at density 2.0, 38dp becomes (int)(76 + 0.5)
	 * = 76 px.
	 */
	int amountTextSize;

	int fractionTextSize;

	ColorStateList amountTextColor;

	EditText amountEdit;

	private EditText noteEdit;

	private GridView tagGrid;

	private TextView dateText;

	private TextView timeText;

	private int selectedYear;

	private int selectedMonth;

	private int selectedDay;

	private int selectedHour;

	private int selectedMinute;

	/**
	 * "1" is expense, which is the checked state of the type toggle.
	 */
	String recordType;

	TagIconAdapter tagAdapter;

	private EAMap record;

	/**
	 * Every stored tag of every type; filterTagsByType picks out the current type's tags.
	 */
	private List<EAMap> tagList;

	private DBHelper dbHelper;

	private AdapterView.OnItemClickListener tagItemClickListener = new RecordEditTagClickListener(this);

	private AdapterHelper selectionListener = new RecordEditSelectionListener(this);

	/**
	 * Passes the current type as an extra. On return onResume reloads the tags, so a tag made
	 * there shows in the grid.
	 */
	static void openTagManageAdd(RecordEditActivity activity) {
		Intent intent = new Intent(activity, TagManageAddActivity.class);
		intent.putExtra("TagManageAddActivity.INTENT_EXTRA_TYPE", activity.recordType);
		activity.startActivity(intent);
	}

	/**
	 * Rebuilds the grid for the current type, selecting the tag chosen so far when it is of this
	 * type, else the record's tag, else the first cell.
	 */
	final void filterTagsByType() {
		String tagId = record.getString("recordTagId");
		// On the first call from onResume the adapter has no items, so the record's own tag is
		// used. Later calls keep the current choice only while it has the current type. For
		// example, after switching to another type the old choice no longer matches, and the
		// record's tag is tried instead.
		if (tagAdapter.getCount() > 0 && recordType.equals(tagAdapter.getSelectedItem().getString("tagType"))) {
			tagId = tagAdapter.getSelectedItem().getString("tagId");
		}
		List<EAMap> data = new ArrayList<>();
		// Stays 0, the first cell, when tagId is not among this type's tags.
		int position = 0;
		for (EAMap item : tagList) {
			if (recordType.equals(item.getString("tagType"))) {
				if (item.getString("tagId").equals(tagId)) {
					// data.size() before the add is the index this item is about to get.
					position = data.size();
				}
				data.add(item);
			}
		}
		// trailing "0" entry opens the tag creation screen
		EAMap addItem = new EAMap();
		addItem.put("tagType", "0");
		data.add(addItem);
		tagAdapter.setItems(data);
		// The selection is set after setItems, and the listener is told the same position.
		tagAdapter.setSelectedPosition(position);
		selectionListener.onPositionSelected(position);
		// Setting the adapter again makes the grid show the new list.
		tagGrid.setAdapter(tagAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				onBackPressed();
				break;
			// Same pickers, extras and request codes as the add-record tab.
			case R.id.date_label:
				Intent intent = new Intent(this, DateSelectionActivity.class);
				intent.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", selectedYear);
				intent.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", selectedMonth);
				intent.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", selectedDay);
				// Request code 0 marks a date result and 1 a time result in onActivityResult.
				startActivityForResult(intent, 0);
				break;
			case R.id.time_label:
				Intent timeIntent = new Intent(this, TimeSelectionActivity.class);
				timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_YEAR", selectedYear);
				timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MONTH", selectedMonth);
				timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_DAY", selectedDay);
				timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", selectedHour);
				timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", selectedMinute);
				startActivityForResult(timeIntent, 1);
				break;
			case R.id.save_button:
				// Only an empty amount is refused here; the text is saved as it stands.
				if (TextUtils.isEmpty(amountEdit.getText().toString())) {
					DialogUtils.showMessage(this, "请输入 [金额]");
					amountEdit.requestFocus();
					break;
				}
				// With no tag of this type the selection is the add cell, which has no tagId.
				String tagId = tagAdapter.getSelectedItem().getString("tagId");
				if (TextUtils.isEmpty(tagId)) {
					DialogUtils.showMessage(this, "请选择 [标签]");
					break;
				}
				EAMap recordInfo = new EAMap();
				recordInfo.put("recordAmount", amountEdit.getText().toString());
				recordInfo.put("recordTagId", tagId);
				// The time is appended after a space; hour 9 and minute 5 become "09:05".
				recordInfo.put("recordDatetime", String.format("%s %02d:%02d", DateUtils.formatDate(selectedYear, selectedMonth, selectedDay, true),
						selectedHour, selectedMinute));
				recordInfo.put("recordType", recordType);
				recordInfo.put("recordComment", noteEdit.getText().toString());
				// The id comes from the map given in the intent, so the existing row is changed
				// and none is added.
				dbHelper.modifyRecord(record.getString("recordId"), recordInfo);
				// Flags the change so the records tab reloads on its next resume; the detail screen
				// reads the record again on its own resume.
				ApplicationWrapper.setDataChanged(2);
				finish();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_edit);
		record = (EAMap) getIntent().getSerializableExtra("RecordEditActivity.INTENT_EXTRA_DETAIL");
		dbHelper = DBHelper.getInstance(getApplicationContext());
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		findViewById(R.id.save_button).setOnClickListener(this);
		amountEdit = (EditText) findViewById(R.id.amount_edit);
		// setupInput gives both fields a done key that hides the keyboard, the note field
		// included.
		ViewUtils.setupInput(amountEdit);
		noteEdit = (EditText) findViewById(R.id.note_edit);
		ViewUtils.setupInput(noteEdit);
		tagGrid = (GridView) findViewById(R.id.tag_grid);
		tagGrid.setOnTouchListener(new RecordEditTouchListener(this));
		tagGrid.setOnItemClickListener(tagItemClickListener);
		tagAdapter = new TagIconAdapter(this);
		dateText = (TextView) findViewById(R.id.date_label);
		dateText.setOnClickListener(this);
		timeText = (TextView) findViewById(R.id.time_label);
		timeText.setOnClickListener(this);
		amountTextSize = ViewUtils.dpToPx(this, 38.0f);
		fractionTextSize = ViewUtils.dpToPx(this, 28.0f);
		amountTextColor = ColorStateList.valueOf(getResources().getColor(R.color.card_theme_color_black));
		// The watcher is attached before setText, so it also sees the initial amount.
		amountEdit.addTextChangedListener(new RecordEditAmountWatcher(this));
		amountEdit.setText(record.getString("recordAmount"));
		noteEdit.setText(record.getString("recordComment"));
		recordType = record.getString("recordType");
		// Set before the listener is attached, so the grid is first built in onResume.
		ToggleButton typeToggle = (ToggleButton) findViewById(R.id.type_toggle);
		typeToggle.setChecked("1".equals(recordType));
		typeToggle.setOnCheckedChangeListener(new RecordEditCheckedListener(this));
		// Fills the picker fields from the stored date and time strings, so the pickers open on
		// the record's values.
		int[] dateParts = DateUtils.parseDateParts(record.getString("recordDate"));
		selectedYear = dateParts[0];
		selectedMonth = dateParts[1];
		selectedDay = dateParts[2];
		int[] timeParts = DateUtils.parseTimeParts(record.getString("recordTime"));
		selectedHour = timeParts[0];
		selectedMinute = timeParts[1];
		updateDateText();
		updateTimeText();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume, so tags added or changed on other screens show up here.
		tagList = dbHelper.queryAllTags();
		filterTagsByType();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// -1 is Activity.RESULT_OK; a cancelled picker or one with no data leaves the values as
		// they are.
		if (resultCode == -1 && intent != null) {
			if (requestCode == 0) {
				// A missing extra gives -1 for the date fields, while the time fields fall back to
				// 0.
				selectedYear = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_YMD", -1);
				selectedMonth = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", -1);
				selectedDay = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_DAY", -1);
				updateDateText();
			} else if (requestCode == 1) {
				selectedHour = intent.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", 0);
				selectedMinute = intent.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", 0);
				updateTimeText();
			}
		}
	}

	private void updateDateText() {
		dateText.setText(DateUtils.formatDate(selectedYear, selectedMonth, selectedDay, true));
	}

	private void updateTimeText() {
		// Hour 9 and minute 5 show as "09:05".
		timeText.setText(String.format("%02d:%02d", selectedHour, selectedMinute));
	}
}
