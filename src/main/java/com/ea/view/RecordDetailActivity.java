package com.ea.view;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.storage.DBHelper;
import com.ea.utility.DateUtils;
import com.ea.utility.DialogUtils;
import com.ea.utility.EAMap;
import com.ea.wrapper.ActivityWrapper;
import com.ea.wrapper.ApplicationWrapper;

/**
 * Shows one record passed in as a serialized map from the records list, and offers to edit or
 * delete it.
 */
public class RecordDetailActivity extends ActivityWrapper implements View.OnClickListener {

	private TextView amountText;

	private TextView typeText;

	private ImageView iconView;

	private TextView tagNameText;

	private TextView dateText;

	private TextView timeText;

	private TextView commentText;

	private TextView accountText;

	DBHelper dbHelper;

	EAMap record;

	/**
	 * Built in a field initializer, before onCreate, with this activity as its owner.
	 */
	private DialogInterface.OnClickListener deleteListener = new RecordDeleteDialogListener(this);

	/**
	 * The deleted record and its day sums leave the records tab on its next resume.
	 */
	static void onRecordDeleted() {
		// Event 2 is the same event the edit screen sends after a save.
		ApplicationWrapper.setDataChanged(2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.actionbar_back:
				onBackPressed();
				break;
			case R.id.actionbar_right2:
				Intent intent = new Intent(this, RecordEditActivity.class);
				// Passes the record as last read in onResume, under the edit screen's own extra
				// key.
				intent.putExtra("RecordEditActivity.INTENT_EXTRA_DETAIL", record);
				startActivity(intent);
				break;
			case R.id.delete_button:
				// Deletion happens only in deleteListener, on the confirm button.
				DialogUtils.showConfirmDialog(this, "删除记录", "确定删除该记录？", "删除", "取消", deleteListener, true);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_detail);
		// The map must carry at least recordId, because onResume reloads everything else by that
		// id.
		record = (EAMap) getIntent().getSerializableExtra("RecordDetailActivity.INTENT_EXTRA_DETAIL");
		dbHelper = DBHelper.getInstance(getApplicationContext());
		findViewById(R.id.actionbar_back).setOnClickListener(this);
		findViewById(R.id.actionbar_right2).setOnClickListener(this);
		findViewById(R.id.delete_button).setOnClickListener(this);
		amountText = (TextView) findViewById(R.id.amount_text);
		typeText = (TextView) findViewById(R.id.type_text);
		iconView = (ImageView) findViewById(R.id.icon_image_view);
		tagNameText = (TextView) findViewById(R.id.name_text);
		dateText = (TextView) findViewById(R.id.date_text);
		timeText = (TextView) findViewById(R.id.time_text);
		commentText = (TextView) findViewById(R.id.comment_text);
		accountText = (TextView) findViewById(R.id.account_text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again from the database on every resume, so values saved on the edit screen show.
		record = dbHelper.queryRecordById(record.getString("recordId"));
		String recordType = record.getString("recordType");
		// "1" is expense; any other type is shown as income, as in the records list.
		int color = getResources().getColor("1".equals(recordType) ? R.color.expense : R.color.income);
		amountText.setText(record.getString("recordAmount"));
		amountText.setTextColor(color);
		typeText.setText("1".equals(recordType) ? "支出" : "收入");
		typeText.setTextColor(color);
		// The tag icon is a drawable name in package "com.ea.view". getIdentifier gives 0 when no
		// drawable has that name.
		iconView.setImageResource(getResources().getIdentifier(record.getString("tagIcon"), "drawable", "com.ea.view"));
		tagNameText.setText(record.getString("tagName"));
		dateText.setText(DateUtils.formatChineseDate(record.getString("recordDate")));
		timeText.setText(record.getString("recordTime"));
		commentText.setText(record.getString("recordComment"));
		accountText.setText(record.getString("accountName"));
	}
}
