/*
 * Account management screen: it loads its layout, wires the back and list buttons to this
 * activity, and queries all accounts from DBHelper when created.
 */
package com.ea.view;

import android.os.Bundle;
import android.view.View;

import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;
import com.ea.wrapper.ActivityWrapper;

import java.util.List;

public class AccountManageActivity extends ActivityWrapper implements View.OnClickListener {

	private DBHelper dbHelper;

	private View backButton;

	private View listButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_back:
			// Back goes through onBackPressed rather than finish, so any back-press handling in
			// the class hierarchy runs first.
			onBackPressed();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manage_account);
		dbHelper = DBHelper.getInstance(getApplicationContext());
		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		listButton = findViewById(R.id.button_account_list);
		listButton.setOnClickListener(this);
		// The query runs synchronously on the main thread during onCreate.
		List<EAMap> accountGroups = dbHelper.queryAllAccounts();
		if (!CollectionUtils.isEmptyList(accountGroups)) {
			
		}
	}
	
}
