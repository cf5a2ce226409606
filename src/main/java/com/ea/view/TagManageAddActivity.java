/*
 * Form for adding one tag with a name, a remark, an icon from IconRepository and a type. The type
 * comes from the intent's "TagManageAddActivity.INTENT_EXTRA_TYPE" extra, or "1" when that is
 * empty. Icon clicks and type picks go to listener objects given this activity. Save checks the
 * name, stores name, selected icon name, type and remark through DBHelper.insertTag, then
 * finishes.
 */
package com.ea.view;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ea.ledger.ui.StringIconAdapter;
import com.ea.ledger.ui.TypeListAdapter;
import com.ea.resource.IconRepository;
import com.ea.storage.DBHelper;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.utility.ViewUtils;
import com.ea.wrapper.ActivityWrapper;

import java.util.ArrayList;
import java.util.List;

public class TagManageAddActivity extends ActivityWrapper implements
        View.OnClickListener {

    private View backButton; // 返回按钮.
    private View saveButton; // 保存按钮.
    private EditText nameEdit; // 名称输入框.
    private EditText remarkEdit; // 备注输入框.
    private GridView gridView; // 图标网格.
    private View typeButton; // 类型button.
    /**
     * Package-private like type, typeDialog and the adapters, so other classes in com.ea.view,
     * such as the listeners built with this activity, can reach them.
     */
    TextView typeText; // 类型text.
    /**
     * Type code, "1" for expense or "2" for income; it is read at save time, so its value then is
     * what insertTag stores.
     */
    String type; // 记录类型.
    private DBHelper dbHelper; // DBHelper实例.
    Dialog typeDialog; // 类型dialog.
    StringIconAdapter gridAdapter; // 图标选择.
    TypeListAdapter typeAdapter; // 类别选择.

    // 图标点击事件监听器.
    private AdapterView.OnItemClickListener gridItemClickListener = new TagAddItemClickListener(
            this);

    // 类型点击事件监听器.
    private AdapterView.OnItemClickListener typeItemClickListener = new TagTypeClickListener(
            this);

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.actionbar_back: // 返回.
            onBackPressed();
            break;
        case R.id.actionbar_save: // 保存标签.

            // An empty name blocks the save with a message; a name made of spaces passes, since
            // TextUtils.isEmpty only tests for null or zero length.
            if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                DialogUtils.showMessage(this, "请输入标签名称");
                break;
            }

            // The icon name is whatever gridAdapter reports as selected at this moment; the
            // activity then finishes without setting a result.
            dbHelper.insertTag(nameEdit.getText().toString(),
                    gridAdapter.getSelectedName(), type, remarkEdit.getText()
                            .toString());
            finish();
            break;
        case R.id.gridview_title_type: // 类型.

            // Built once and reused, so the selected id reflects type at first open; unlike the
            // records filter, only "1" and "2" are offered, with no "0".
            if (typeDialog == null) {

                final View dialogView = LayoutInflater.from(
                        getApplicationContext()).inflate(
                        R.layout.view_dialog_list, null);
                final TextView dialogTitle = (TextView) dialogView
                        .findViewById(R.id.tag_dialog_title);
                dialogTitle.setText("选择标签类型");

                List<EAMap> list = new ArrayList<EAMap>();
                EAMap type1 = new EAMap();
                type1.put("typeName", "支出");
                type1.put("typeId", "1");
                EAMap type2 = new EAMap();
                type2.put("typeName", "收入");
                type2.put("typeId", "2");
                list.add(type1);
                list.add(type2);

                typeAdapter = new TypeListAdapter(getApplicationContext());
                typeAdapter.setItems(list);
                typeAdapter.setSelectedId(type);

                final ListView typeList = (ListView) dialogView
                        .findViewById(R.id.tag_list_view);
                typeList.setAdapter(typeAdapter);
                typeList.setOnItemClickListener(typeItemClickListener);

                typeDialog = DialogUtils
                        .createViewDialog(this, dialogView);
            }
            typeDialog.show();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.tag_manage_add_layout);
        type = getIntent().getStringExtra("TagManageAddActivity.INTENT_EXTRA_TYPE");
        if (TextUtils.isEmpty(type)) {
            type = "1"; /* 设置类型为默认类型 */
        }

        dbHelper = DBHelper.getInstance(getApplicationContext());
        backButton = findViewById(R.id.actionbar_back);
        backButton.setOnClickListener(this);

        saveButton = findViewById(R.id.actionbar_save);
        saveButton.setOnClickListener(this);

        nameEdit = (EditText) findViewById(R.id.tag_add_name);
        remarkEdit = (EditText) findViewById(R.id.gridview_title_content);
        ViewUtils.setupEditText(remarkEdit);
        gridView = (GridView) findViewById(R.id.record_add_gridview_two);
        typeButton = findViewById(R.id.gridview_title_type);
        typeButton.setOnClickListener(this);
        typeText = (TextView) findViewById(R.id.gridview_title_label_type);
        // Any type other than "1" is labelled income.
        typeText.setText("1".equals(type) ? "支出" : "收入");

        final IconRepository iconSource = IconRepository
                .getInstance(getApplicationContext());
        gridAdapter = new StringIconAdapter(this.getApplicationContext());
        gridAdapter.setItems(iconSource.getIcons());
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(gridItemClickListener);
    }
}
