/*
 * Screen for editing a records filter held in an EAMap. onCreate reads the filter passed in under
 * "TagManageAddActivity.INTENT_EXTRA_FILTER" and fills in defaults: type "0", dates one year
 * either side of today, and every tag checked. It then shows these values in labels. Type and tag
 * choices are made in dialogs built on first use, whose list clicks go to listener objects given
 * this activity. Start and end dates come back from DateSelectionActivity through onActivityResult
 * with request codes 1 and 2. On save, onClick checks the choices, writes keyword and dates into
 * the filter and returns it with RESULT_OK, while clear returns a null filter.
 */
package com.ea.view;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.ledger.ui.CheckItemAdapter;
import com.ea.ledger.ui.TypeListAdapter;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.DateUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.utility.ViewUtils;
import com.ea.wrapper.ActivityWrapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordsFilterActivity extends ActivityWrapper implements
        View.OnClickListener {

    private View backButton; // 返回图标元素.
    private View confirmButton; // 保存button.
    private View clearButton; // 清空button.
    private View typeButton; // 类型选择button.
    private View tagButton; // 标签选择button.
    private View startDateButton; // 开始日期选择button.
    private View endDateButton; // 结束日期选择button.
    private EditText keywordEdit; // 关键字输入控件.
    private TextView typeText; // 类别text.
    private TextView tagsText; // 标签text.
    private TextView startDateText; // 开始日期text.
    private TextView endDateText; // 结束日期text.
    private DBHelper dbHelper; // DBHelper实例.
    /**
     * Package-private, unlike the views above, so other classes in com.ea.view, such as the
     * listener objects built with this activity, can reach the dialogs, adapters, filter and tag
     * list.
     */
    Dialog typeDialog; // 类型选择dialog.
    Dialog tagDialog; // 标签选择dialog.
    TypeListAdapter typeAdapter; // 类型适配器.
    CheckItemAdapter tagAdapter; // 标签适配器.
    /**
     * Start date parts as passed to DateUtils.formatDate; when set from Calendar in onCreate the
     * month is Calendar.MONTH, which counts January as 0.
     */
    private int startYear, startMonth, startDay; // 日期选择时间.
    /**
     * End date parts, filled the same way as the start fields and sent to DateSelectionActivity
     * with request code 2.
     */
    private int endYear, endMonth, endDay; // 日期选择时间.
    /**
     * Keys used here are "recordFilterType", "recordFilterKeyword", "recordFilterFromDate",
     * "recordFilterToDate" and "recordFilterTags".
     */
    EAMap filter; // 过滤条件.
    /**
     * Tag rows for the tag dialog; each has a "name" and a "check" flag where "1" means chosen,
     * and the row named "所有标签" stands for every tag.
     */
    List<EAMap> tags; // 标签.

    // 类型选择列表点击事件.
    private AdapterView.OnItemClickListener typeItemClickListener = new RecordsFilterItemClickListener(
            this);

    // 标签列表点击事件.
    private AdapterView.OnItemClickListener tagItemClickListener = new RecordsFilterCheckClickListener(
            this);

    /**
     * 刷新类型标签
     */
    final void refreshTypeLabel() {

        // Maps the stored type code to its label: "0" any, "1" expense, "2" income; any other
        // value leaves the text as it was.
        final String type = filter.getString("recordFilterType");
        if ("0".equals(type)) {
            typeText.setText("不限");
        } else if ("1".equals(type)) {
            typeText.setText("支出");
        } else if ("2".equals(type)) {
            typeText.setText("收入");
        }
    }

    /**
     * 刷新标签label.
     */
    final void refreshTagsLabel() {

        // Collects checked tag names in list order, but a checked "所有标签" row wins and the label
        // shows only that. Example: that row unchecked, "food" and "rent" checked gives
        // "food,rent"; nothing checked gives empty text.
        final List<String> tagList = new ArrayList<String>();
        for (EAMap map : tags) {
            String name = map.getString("name");
            String check = map.getString("check");
            if (!"1".equals(check)) {
                continue;
            }
            if ("所有标签".equals(name)) {
                tagsText.setText("所有标签");
                return;
            }
            tagList.add(name);
        }
        tagsText.setText(TextUtils.join(",", tagList.toArray()));
    }

    /**
     * 刷新开始时间.
     */
    private void refreshStartDateLabel() {
        // Same formatDate call as the save branch uses, so the label shows the string that will be
        // stored.
        final String date = DateUtils.formatDate(startYear, startMonth,
                startDay, true);
        startDateText.setText(date);
    }

    /**
     * 刷新结束时间.
     */
    private void refreshEndDateLabel() {
        final String date = DateUtils.formatDate(endYear, endMonth, endDay,
                true);
        endDateText.setText(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 时间选择后的回调.
        if (resultCode == RESULT_OK) {

            // Request codes match the ones onClick passes to startActivityForResult: 1 for the
            // start date, 2 for the end date. A result other than RESULT_OK, or one with no data,
            // leaves the dates unchanged.
            switch (requestCode) {
            case 1: // 选择开始时间.
                if (data == null) {
                    break;
                }
                // The year arrives under the "DateSelectionActivity.INTENT_EXTRA_YMD" key, the
                // same key onClick uses to send it; a missing extra yields -1, which is stored and
                // formatted as is.
                int year = data.getIntExtra(
                        "DateSelectionActivity.INTENT_EXTRA_YMD", -1);
                int month = data.getIntExtra(
                        "DateSelectionActivity.INTENT_EXTRA_MONTH", -1);
                int day = data.getIntExtra(
                        "DateSelectionActivity.INTENT_EXTRA_DAY", -1);
                startYear = year;
                startMonth = month;
                startDay = day;
                refreshStartDateLabel();
                break;

            case 2: // 选择结束时间.
                if (data == null) {
                    break;
                }
                // These variables were declared in case 1; all cases of a switch share one scope,
                // so they are only reassigned here.
                year = data.getIntExtra(
                        "DateSelectionActivity.INTENT_EXTRA_YMD", -1);
                month = data.getIntExtra(
                        "DateSelectionActivity.INTENT_EXTRA_MONTH", -1);
                day = data.getIntExtra("DateSelectionActivity.INTENT_EXTRA_DAY",
                        -1);
                endYear = year;
                endMonth = month;
                endDay = day;
                refreshEndDateLabel();
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.actionbar_back: // 返回.
            onBackPressed();
            break;
        case R.id.actionbar_save: // 保存.
            // checked becomes true at the first tag whose "check" is "1", and all becomes true if
            // a checked tag is the "所有标签" row; a null or empty tags list leaves both false, so the
            // save is refused below.
            boolean all = false, checked = false;
            if (!CollectionUtils.isEmptyList(tags)) {
                for (EAMap map : tags) {
                    String name = map.getString("name");
                    String check = map.getString("check");
                    if (!"1".equals(check)) {
                        continue;
                    }
                    if (!checked) {
                        checked = true;
                    }
                    if ("所有标签".equals(name)) {
                        all = true;
                    }
                }
            }

            // 必须至少选择一个标签.
            if (!checked) {
                DialogUtils.showMessage(this, "请至少选择一个标签");
                break;
            }
            // Both dates are formatted the same way and compared as strings, so the order test
            // follows the characters of DateUtils.formatDate's output; a start string greater than
            // the end stops the save with a message.
            final String fromDate = DateUtils.formatDate(startYear, startMonth,
                    startDay, true);
            final String toDate = DateUtils.formatDate(endYear, endMonth,
                    endDay, true);
            // 必须保证开始时间小于结束时间.
            if (fromDate.compareTo(toDate) > 0) {
                DialogUtils.showMessage(this, "终止时间不能大于起始时间");
                break;
            }

            // 如果是选择所有标签.
            if (all) {
                // The whole tag list is removed rather than trimmed, so the returned filter
                // carries no tag condition.
                filter.remove("recordFilterTags");
            }

            // 类型不限的情况.
            if ("0".equals(filter.getString("recordFilterType"))) {
                // Type "0" is removed as well, so the returned filter holds a type only when a
                // code other than "0" was chosen.
                filter.remove("recordFilterType");
            }

            // The keyword is stored even when empty; the date strings are the ones just checked.
            filter.put("recordFilterKeyword", keywordEdit.getText().toString()); // 关键字条件.
            filter.put("recordFilterFromDate", fromDate); // 起始时间过滤条件.
            filter.put("recordFilterToDate", toDate); // 终止时间过滤条件.
            // The result reuses the intent that started this activity, so its other extras go back
            // to the caller along with the filter.
            Intent intent = getIntent();
            intent.putExtra("TagManageAddActivity.INTENT_EXTRA_FILTER", filter); // 过滤条件.
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.actionbar_right2: // 清空.
            // Clear drops every condition and returns RESULT_OK with a null filter extra; no other
            // field is reset, since the activity finishes at once.
            filter = null;
            intent = getIntent();
            intent.putExtra("TagManageAddActivity.INTENT_EXTRA_FILTER", filter); // 过滤条件.
            setResult(RESULT_OK, intent);
            finish();
            break;
        case R.id.gridview_title_type: // 类别.

            // The dialog and its adapter are built on first open only and reused after, so the
            // selected id set here comes from the filter as it was at that first open.
            if (typeDialog == null) {

                final View dialogView = LayoutInflater.from(
                        getApplicationContext()).inflate(
                        R.layout.view_dialog_list, null);
                final TextView dialogTitle = (TextView) dialogView
                        .findViewById(R.id.tag_dialog_title);
                dialogTitle.setText("选择标签类型");

                // Choices carry type ids "0", "1" and "2", the same codes refreshTypeLabel turns
                // into labels.
                List<EAMap> list = new ArrayList<EAMap>();
                EAMap type = new EAMap();
                type.put("typeName", "不限");
                type.put("typeId", "0");
                EAMap type1 = new EAMap();
                type1.put("typeName", "支出");
                type1.put("typeId", "1");
                EAMap type2 = new EAMap();
                type2.put("typeName", "收入");
                type2.put("typeId", "2");
                list.add(type);
                list.add(type1);
                list.add(type2);

                typeAdapter = new TypeListAdapter(getApplicationContext());
                typeAdapter.setItems(list);
                typeAdapter.setSelectedId(filter
                        .getString("recordFilterType"));

                final ListView typeList = (ListView) dialogView
                        .findViewById(R.id.tag_list_view);
                typeList.setAdapter(typeAdapter);
                typeList.setOnItemClickListener(typeItemClickListener);

                typeDialog = DialogUtils
                        .createViewDialog(this, dialogView);
            }
            typeDialog.show();
            break;
        case R.id.gridview_title_tag: // 标签.

            if (tagDialog == null) {

                final View dialogView = LayoutInflater.from(
                        getApplicationContext()).inflate(
                        R.layout.view_dialog_list, null);
                final TextView dialogTitle = (TextView) dialogView
                        .findViewById(R.id.tag_dialog_title);
                dialogTitle.setText("选择勾选标签");

                // Built from the tags field, which the save branch and refreshTagsLabel read for
                // "check" flags.
                tagAdapter = new CheckItemAdapter(getApplicationContext());
                tagAdapter.setItems(tags);

                final ListView typeList = (ListView) dialogView
                        .findViewById(R.id.tag_list_view);
                typeList.setAdapter(tagAdapter);
                typeList.setOnItemClickListener(tagItemClickListener);

                // 标签dialog操作按钮.
                final View dialogRow = dialogView
                        .findViewById(R.id.actionbar_save);
                // The dialog layout's save view is made visible and given a DismissClickListener
                // only in the tag dialog; the type dialog leaves it as the layout has it.
                dialogRow.setVisibility(View.VISIBLE);
                dialogRow.setOnClickListener(new DismissClickListener(this));

                tagDialog = DialogUtils
                        .createViewDialog(this, dialogView);
            }
            tagDialog.show();

            break;
        case R.id.gridview_title_start_date: // 起始时间.

            // The current start date parts are sent so the picker opens on them; request code 1
            // sends the answer to the start-date branch of onActivityResult.
            intent = new Intent(getApplicationContext(),
                    DateSelectionActivity.class);
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", startYear);
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH",
                    startMonth);
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", startDay);
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_TITLE", "选择起始时间");
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_HAS_ACTIVITY_ANIM",
                    false);
            startActivityForResult(intent, 1);
            break;
        case R.id.gridview_title_end_date: // 终止时间.

            // As for the start date, but with the end date parts and request code 2, which sends
            // the answer to the end-date branch.
            intent = new Intent(getApplicationContext(),
                    DateSelectionActivity.class);
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_YMD", endYear);
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_MONTH", endMonth);
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_DAY", endDay);
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_TITLE", "选择终止时间");
            intent.putExtra("DateSelectionActivity.INTENT_EXTRA_HAS_ACTIVITY_ANIM",
                    false);
            startActivityForResult(intent, 2);
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.records_filter_layout);

        // Without this extra, filter keeps its initial null until the check below.
        if (getIntent().hasExtra("TagManageAddActivity.INTENT_EXTRA_FILTER")) {

            filter = (EAMap) getIntent().getSerializableExtra(
                    "TagManageAddActivity.INTENT_EXTRA_FILTER"); // 获取过滤条件.
        }

        // 过滤条件空的情况.
        if (CollectionUtils.isEmptyMap(filter)) {

            filter = new EAMap();
        }

        dbHelper = DBHelper.getInstance(getApplicationContext());

        backButton = findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        confirmButton = findViewById(R.id.actionbar_save);
        confirmButton.setOnClickListener(this);

        clearButton = findViewById(R.id.actionbar_right2);
        clearButton.setOnClickListener(this);

        keywordEdit = (EditText) findViewById(R.id.gridview_title_content);
        ViewUtils.setupEditText(keywordEdit);

        typeButton = findViewById(R.id.gridview_title_type);
        typeButton.setOnClickListener(this);

        tagButton = findViewById(R.id.gridview_title_tag);
        tagButton.setOnClickListener(this);

        tagsText = (TextView) findViewById(R.id.recordlabel_title_c);
        typeText = (TextView) findViewById(R.id.gridview_title_label_type);
        startDateText = (TextView) findViewById(R.id.recordlabel_title_e);
        endDateText = (TextView) findViewById(R.id.recordlabel_title_g);

        startDateButton = findViewById(R.id.gridview_title_start_date);
        startDateButton.setOnClickListener(this);

        endDateButton = findViewById(R.id.gridview_title_end_date);
        endDateButton.setOnClickListener(this);

        // 刷新过滤条件.
        final String type = filter.getString("recordFilterType");
        final String keyword = filter.getString("recordFilterKeyword");
        final String fromDate = filter.getString("recordFilterFromDate");
        final String toDate = filter.getString("recordFilterToDate");
        tags = filter.getArray("recordFilterTags");

        // 类别为空就设置为不限.
        if (TextUtils.isEmpty(type)) {
            // Writing "0" before refreshTypeLabel makes the label show the any-type text and gives
            // the type dialog a selected id.
            filter.put("recordFilterType", "0");
        }

        refreshTypeLabel(); // 刷新类别过滤条件元素.

        keywordEdit.setText(keyword); // 设置关键字.

        if (!TextUtils.isEmpty(fromDate)) { // 检测起始时间.

            final int[] dateArray = DateUtils.parseDateParts(fromDate);
            // A null parse result leaves the start fields at their previous values, which are 0 on
            // a new activity.
            if (dateArray != null) {

                startYear = dateArray[0];
                startMonth = dateArray[1];
                startDay = dateArray[2];
            }
        } else {
            // With no stored start date the range starts one year before today; Calendar.add moves
            // the day only when it does not exist in the target month.
            final Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -1);

            startYear = calendar.get(Calendar.YEAR);
            startMonth = calendar.get(Calendar.MONTH);
            startDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        refreshStartDateLabel();

        if (!TextUtils.isEmpty(toDate)) { // 检测结束时间.

            final int[] dateArray = DateUtils.parseDateParts(toDate);
            if (dateArray != null) {
                endYear = dateArray[0];
                endMonth = dateArray[1];
                endDay = dateArray[2];
            }
        } else {

            final Calendar calendar = Calendar.getInstance();
            // The default end is one year after today, so the default range spans two years around
            // now.
            calendar.add(Calendar.YEAR, 1);

            endYear = calendar.get(Calendar.YEAR);
            endMonth = calendar.get(Calendar.MONTH);
            endDay = calendar.get(Calendar.DAY_OF_MONTH);
        }

        refreshEndDateLabel();

        // 初始化所有标签到过滤条件中.
        if (CollectionUtils.isEmptyList(tags)) {

            tags = new ArrayList<EAMap>();
            filter.put("recordFilterTags", tags);
            final EAMap map = new EAMap();
            map.put("name", "所有标签");
            map.put("check", "1");
            tags.add(map);

            final List<EAMap> array = dbHelper.queryAllTags();

            if (!CollectionUtils.isEmptyList(array)) {

                for (final EAMap eaMap : array) {

                    final EAMap newMap = new EAMap();
                    // Each row takes every field of the database row, then gets "name" from
                    // "tagName" and a "check" of "1".
                    newMap.putAll(eaMap.entry());
                    newMap.put("name", eaMap.getString("tagName"));
                    newMap.put("check", "1");

                    tags.add(newMap);
                }
            }
        }
        // Runs after the list exists, so the label shows either the incoming tags or the defaults.
        refreshTagsLabel(); // 刷新标签元素.
    }
}
