/*
 * Tab page for entering a new ledger record: amount, type toggle, tag grid, date, time and note,
 * saved to the local database. onCreateView inflates the layout, wires the views and helper
 * listeners and seeds date and time from the clock; onResume reloads all tags, and refreshTagGrid
 * shows those whose type matches recordType plus a trailing add cell. Date and time pickers are
 * separate activities started for a result, and onActivityResult copies their answers into the
 * selected fields. Save checks the amount and the selected tag, writes the record, flags changed
 * data and shows a dialog handled by RecordAddDialogListener.
 */
package com.ea.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ea.ledger.ui.TagIconAdapter;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.DateUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.utility.Logger;
import com.ea.utility.RandomTips;
import com.ea.utility.SharedPrefsUtils;
import com.ea.utility.ViewUtils;
import com.ea.wrapper.ApplicationWrapper;
import com.ea.wrapper.TabPage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public final class RecordAddFragment extends TabPage implements View.OnClickListener {

    /**
     * Package-visible, like noteEdit and tagAdapter, so the helper listeners built with this
     * fragment can read and reset them.
     */
    EditText amountEdit;

    private ToggleButton typeToggle;

    private GridView tagGrid;

    private TextView dateText;

    private TextView timeText;

    private View saveButton;

    EditText noteEdit;

    /**
     * Year, zero-based month (from Calendar.MONTH) and day of the record; the date picker's result
     * overwrites them.
     */
    private int selectedYear;

    private int selectedMonth;

    private int selectedDay;

    /**
     * Hour of day 0-23 and minute, seeded from the clock and replaced by the time picker's result.
     */
    private int selectedHour;

    private int selectedMinute;

    /**
     * Pixel sizes and colour for styling the amount text, computed in onCreateView from 38 dp and
     * 28 dp.
     */
    public int amountTextSize;

    private View rootView;

    int fractionTextSize;

    ColorStateList amountTextColor;

    String amountText = "";

    private List<EAMap> tagList;

    /**
     * Created lazily by refreshTagGrid and then reused; it stays null while no tags have been
     * shown, which save checks for.
     */
    TagIconAdapter tagAdapter;

    /**
     * "1" by default; compared with each tag's tagType to filter the grid and stored as the new
     * record's type.
     */
    String recordType = "1";

    private DBHelper dbHelper;

    /**
     * Built once per fragment with a back reference, so their handlers can reach this fragment's
     * fields.
     */
    private AdapterView.OnItemClickListener tagItemClickListener = new RecordAddTagClickListener(this);

    private DialogInterface.OnClickListener dialogListener = new RecordAddDialogListener(this);

    /**
     * Static so the tag click listener can open tag creation, passing the current record type as
     * an extra.
     */
    static void openTagManageAdd(RecordAddFragment fragment) {
        Intent intent = new Intent(fragment.getHostContext(), TagManageAddActivity.class);
        intent.putExtra("TagManageAddActivity.INTENT_EXTRA_TYPE", fragment.recordType);
        fragment.startActivity(intent);
    }

    /**
     * Dispatches clicks from the date label, time label and save button, all registered in
     * onCreateView.
     */
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.date_label:
                Intent intent = new Intent(getHostContext(), DateSelectionActivity.class);
                intent.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", selectedYear);
                intent.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", selectedMonth);
                intent.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", selectedDay);
                // Request code 0 marks a date pick and is matched in onActivityResult.
                startActivityForResult(intent, 0);
                ((MainActivity) getActivity()).applyForwardTransition();
                break;
            case R.id.time_label:
                Intent timeIntent = new Intent(getHostContext(), TimeSelectionActivity.class);
                timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_YEAR", selectedYear);
                timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MONTH", selectedMonth);
                timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_DAY", selectedDay);
                timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", selectedHour);
                timeIntent.putExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", selectedMinute);
                // Request code 1 marks a time pick; the date goes along too so the picker can
                // display it.
                startActivityForResult(timeIntent, 1);
                ((MainActivity) getActivity()).applyForwardTransition();
                break;
            case R.id.save_button:
                // An empty amount stops the save with a message and returns focus to the amount
                // field; the text's format is not checked here.
                if (TextUtils.isEmpty(amountEdit.getText().toString())) {
                    DialogUtils.showMessage(getHostActivity(), "请输入 [金额]");
                    amountEdit.requestFocus();
                    break;
                }
                // With no tag of this type the adapter is never made, or position 0 is the add
                // cell, which has no tagId.
                String tagId = tagAdapter == null ? null : tagAdapter.getSelectedItem().getString("tagId");
                if (TextUtils.isEmpty(tagId)) {
                    DialogUtils.showMessage(getHostActivity(), "请选择 [标签]");
                    break;
                }
                String amount = amountEdit.getText().toString();
                // Stored time is the formatted date plus zero-padded hour and minute, e.g. hour 9
                // and minute 5 end in " 09:05".
                String recordTime = String.format("%s %02d:%02d", DateUtils.formatDate(selectedYear, selectedMonth, selectedDay, true),
                        Integer.valueOf(selectedHour), Integer.valueOf(selectedMinute));
                String note = noteEdit.getText().toString();
                // The account id stored with the record is read from shared preferences on each
                // save.
                String accountId = SharedPrefsUtils.getString(getHostContext(), "SP_DIR_SETTING", "SP_FIELD_ACCOUNTID");
                dbHelper.insertRecord(recordType, amount, recordTime, tagId, note, accountId);
                ApplicationWrapper.setDataChanged(1);
                // The dialog's buttons go to dialogListener, which can switch to the records tab
                // or clear the form.
                DialogUtils.showConfirmDialog(getHostActivity(), "保存成功", RandomTips.randomTip(), "查看账簿", "再记一笔", dialogListener, true);
                break;
            default:
                break;
        }
    }

    public final void onResume() {
        super.onResume();
        // Tags are reloaded on every resume, so a tag created in the add-tag screen appears on
        // return.
        tagList = dbHelper.queryAllTags();
        if (CollectionUtils.isEmptyList(tagList)) {
            // With no tags at all the grid keeps its previous state and tagAdapter may remain
            // null.
            Logger.logError("标签为空");
        } else {
            refreshTagGrid();
        }
    }

    /**
     * Skips all work if tags are not loaded or recordType is empty. Example: tags of types 1, 2, 1
     * with recordType "1" give a grid of two tags followed by the add cell.
     */
    final void refreshTagGrid() {
        if (!CollectionUtils.isEmptyList(tagList) && !TextUtils.isEmpty(recordType)) {
            List<EAMap> data = new ArrayList<>();
            for (EAMap item : tagList) {
                String tagType = item.getString("tagType");
                if (recordType.equals(tagType)) {
                    data.add(item);
                }
            }
            // trailing "0" entry opens the tag creation screen
            EAMap addItem = new EAMap();
            addItem.put("tagType", "0");
            data.add(addItem);
            if (null == tagAdapter) {
                tagAdapter = new TagIconAdapter(getHostContext());
            }
            tagAdapter.setItems(data);
            // Selection resets to the first cell on each refresh; with no matching tags that first
            // cell is the add cell, so save then reports a missing tag.
            tagAdapter.setSelectedPosition(0);
            tagGrid.setAdapter(tagAdapter);
            tagGrid.setOnItemClickListener(tagItemClickListener);
        }
    }

    @Override
    protected final View getContentView() {
        // Returns the view inflated in onCreateView, which is null before that call.
        return rootView;
    }

    @Override
    public final View createTabView(Context context) {
        // Inflates the tab's own view from a separate layout, with no parent.
        return LayoutInflater.from(context).inflate(R.layout.fragment_record_manage_add, null, false);
    }

    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled picker leaves the current date and time.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (intent != null) {
                        // Missing extras fall back to -1 for year, month and day.
                        selectedYear = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_YMD", -1);
                        selectedMonth = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", -1);
                        selectedDay = intent.getIntExtra("DateSelectionActivity.INTENT_EXTRA_DAY", -1);
                        updateDateText();
                    }
                    break;
                case 1:
                    if (intent != null) {
                        // Missing extras fall back to 0 for hour and minute.
                        selectedHour = intent.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_HOUR", 0);
                        selectedMinute = intent.getIntExtra("TimeSelectionActivity.INTENT_EXTRA_MINUTE", 0);
                        updateTimeText();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        // Inflated without a parent view.
        rootView = layoutInflater.inflate(R.layout.activity_record_add, null);
        // Fetched here, before any click or resume can use it.
        dbHelper = DBHelper.getInstance(getHostContext());
        amountEdit = (EditText) findViewById(R.id.amount_edit);
        ViewUtils.setupInput(amountEdit);
        tagGrid = (GridView) findViewById(R.id.tag_grid);
        // Touching the tag grid hides the keyboard opened for the amount.
        tagGrid.setOnTouchListener(new RecordAddTouchListener(this));
        typeToggle = (ToggleButton) findViewById(R.id.type_toggle);
        typeToggle.setOnCheckedChangeListener(new ToggleCheckListener(this));
        dateText = (TextView) findViewById(R.id.date_label);
        dateText.setOnClickListener(this);
        timeText = (TextView) findViewById(R.id.time_label);
        timeText.setOnClickListener(this);
        saveButton = findViewById(R.id.save_button);
        saveButton.setOnClickListener(this);
        noteEdit = (EditText) findViewById(R.id.note_edit);
        ViewUtils.setupInput(noteEdit);
        amountTextSize = ViewUtils.dpToPx(getHostContext(), 38.0f);
        fractionTextSize = ViewUtils.dpToPx(getHostContext(), 28.0f);
        amountTextColor = ColorStateList.valueOf(getResources().getColor(R.color.card_theme_color_black));
        amountEdit.addTextChangedListener(new AmountTextWatcher(this));
        // Date and time start at the current moment each time a new view is created.
        initDate();
        initTime();
        return rootView;
    }

    final void initDate() {
        Calendar calendar = Calendar.getInstance();
        selectedYear = calendar.get(Calendar.YEAR);
        selectedMonth = calendar.get(Calendar.MONTH);
        selectedDay = calendar.get(Calendar.DATE);
        updateDateText();
    }

    final void initTime() {
        Calendar calendar = Calendar.getInstance();
        selectedHour = calendar.get(Calendar.HOUR_OF_DAY);
        selectedMinute = calendar.get(Calendar.MINUTE);
        updateTimeText();
    }

    private void updateDateText() {
        // Uses the same formatDate arguments as the stored record time, so display and storage
        // show the date alike.
        String dateStr = DateUtils.formatDate(selectedYear, selectedMonth, selectedDay, true);
        dateText.setText(dateStr);
    }

    private void updateTimeText() {
        // Zero-padded, e.g. 7 and 3 become "07:03".
        String timeStr = String.format("%02d:%02d", selectedHour, selectedMinute);
        timeText.setText(timeStr);
    }
}
