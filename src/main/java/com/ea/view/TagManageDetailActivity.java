/*
 * Screen for editing or deleting one existing tag, passed in as a serialized map extra. onCreate
 * fills the name, comment, type label and icon grid from that map; if the map is missing or empty
 * it only logs and wires no views. Saving builds a new map from the fields, asks the database
 * helper to change the old tag into it, flags changed data and closes. Delete goes through a
 * confirm dialog handled by TagDeleteConfirmListener, and the type button opens a lazily built
 * list dialog whose clicks go to TagTypeItemClickListener.
 */
package com.ea.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.ea.utility.CollectionUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.utility.Logger;
import com.ea.utility.ViewUtils;
import com.ea.wrapper.ActivityWrapper;
import com.ea.wrapper.ApplicationWrapper;

import java.util.ArrayList;
import java.util.List;

public class TagManageDetailActivity extends ActivityWrapper implements View.OnClickListener {

    private View backButton;

    private View saveButton;

    private View deleteButton;

    private View typeButton;

    private EditText nameEdit;

    private EditText commentEdit;

    private GridView iconGrid;

    /**
     * Package-visible, like typeDialog, iconAdapter, typeAdapter and tagType, so the helper
     * listeners can reach them.
     */
    TextView typeText;

    Dialog typeDialog;

    StringIconAdapter iconAdapter;

    DBHelper dbHelper;

    TypeListAdapter typeAdapter;

    /**
     * The tag as loaded; given unchanged to modifyTag as the old value and used for the delete
     * dialog's title.
     */
    EAMap tagDetail;

    /**
     * Starts as the loaded tag's type, is what save stores, and is marked in the type list when
     * that list is first built.
     */
    String tagType;

    /**
     * Icon names from the repository in grid order, so a list index is also a grid position.
     */
    private List<String> iconList;

    private AdapterView.OnItemClickListener iconItemClickListener = new TagDetailItemClickListener(this);

    private AdapterView.OnItemClickListener typeItemClickListener = new TagTypeItemClickListener(this);

    /**
     * A deleted tag and its records leave the records tab on its next resume.
     */
    static void notifyTagChanged() {
        ApplicationWrapper.setDataChanged(2);
    }

    private DialogInterface.OnClickListener dialogClickListener = new TagDeleteConfirmListener(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button:
                onBackPressed();
                break;
            case R.id.confirm_button:
                // An empty name stops the save with a message; the comment may be empty.
                if (TextUtils.isEmpty(nameEdit.getText().toString())) {
                    DialogUtils.showMessage(this, "请输入标签名称");
                    return;
                } else {
                    EAMap newDetail = new EAMap();
                    newDetail.put("tagName", nameEdit.getText().toString());
                    newDetail.put("tagType", tagType);
                    // Stores the name of the icon the adapter currently has selected.
                    newDetail.put("tagIcon", iconAdapter.getSelectedName());
                    newDetail.put("tagComment", commentEdit.getText().toString());
                    dbHelper.modifyTag(tagDetail, newDetail);
                    ApplicationWrapper.setDataChanged(2);
                    finish();
                }
                break;
            case R.id.delete_button:
                // The warning text says deleting the tag also deletes the ledger records linked to
                // it.
                String message = "删除该标签会将关联该标签的账簿记录都删除，确定删除？";
                DialogUtils.showConfirmDialog(this, tagDetail.getString("tagName"), message, "删除", "取消", dialogClickListener, false);
                break;
            case R.id.type_button:
                // Built on the first click and reused afterwards; the selected type is marked only
                // at build time.
                if (null == typeDialog) {
                    LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
                    View dialogView = inflater.inflate(R.layout.view_type_dialog, null);
                    TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_title);
                    titleText.setText("选择标签类型");
                    List<EAMap> data = new ArrayList<>();
                    // Two fixed entries whose typeId values "1" and "2" match the tag types used
                    // by the record screens.
                    EAMap item1 = new EAMap();
                    item1.put("typeName", "支出");
                    item1.put("typeId", "1");
                    EAMap item2 = new EAMap();
                    item2.put("typeName", "收入");
                    item2.put("typeId", "2");
                    data.add(item1);
                    data.add(item2);
                    typeAdapter = new TypeListAdapter(getApplicationContext());
                    typeAdapter.setItems(data);
                    typeAdapter.setSelectedId(tagType);
                    ListView typeList = (ListView) dialogView.findViewById(R.id.type_list);
                    typeList.setAdapter(typeAdapter);
                    typeList.setOnItemClickListener(typeItemClickListener);
                    typeDialog = DialogUtils.createViewDialog(this, dialogView);
                }
                typeDialog.show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tag_detail);
        Intent intent = getIntent();
        // Without the extra, tagDetail stays null and the empty-map check below catches it.
        if (intent.hasExtra("TagManageAddActivity.INTENT_EXTRA_DETAIL")) {
            tagDetail = (EAMap) intent.getSerializableExtra("TagManageAddActivity.INTENT_EXTRA_DETAIL");
        }
        if (CollectionUtils.isEmptyMap(tagDetail)) {
            Logger.logError("detail is null!");
        } else {
            dbHelper = DBHelper.getInstance(getApplicationContext());
            backButton = findViewById(R.id.back_button);
            backButton.setOnClickListener(this);
            saveButton = findViewById(R.id.confirm_button);
            saveButton.setOnClickListener(this);
            deleteButton = findViewById(R.id.delete_button);
            deleteButton.setOnClickListener(this);
            nameEdit = (EditText) findViewById(R.id.item_amount);
            commentEdit = (EditText) findViewById(R.id.item_comment);
            ViewUtils.setupInput(commentEdit);
            iconGrid = (GridView) findViewById(R.id.icon_grid);
            typeButton = findViewById(R.id.type_button);
            typeButton.setOnClickListener(this);
            typeText = (TextView) findViewById(R.id.text_type);
            iconList = IconRepository.getInstance(getApplicationContext()).getIcons();
            iconAdapter = new StringIconAdapter(getApplicationContext());
            iconAdapter.setItems(iconList);
            iconGrid.setAdapter(iconAdapter);
            iconGrid.setOnItemClickListener(iconItemClickListener);
            tagType = tagDetail.getString("tagType");
            String tagName = tagDetail.getString("tagName");
            String tagComment = tagDetail.getString("tagComment");
            String tagIcon = tagDetail.getString("tagIcon");
            // Any type other than "1" gets the second label.
            String tagTypeStr = "1".equals(tagType) ? "支出" : "收入";
            typeText.setText(tagTypeStr);
            nameEdit.setText(tagName);
            commentEdit.setText(tagComment);
            // indexOf gives -1 when the stored icon is not in the repository list, and that -1 is
            // passed on as the selection.
            int position = iconList.indexOf(tagIcon);
            iconAdapter.setSelectedPosition(position);
            iconAdapter.notifyDataSetChanged();
        }
    }
}
