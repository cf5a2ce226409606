/*
 * Screen with back, export and import buttons. Export and import each show a loading dialog and
 * post ExportCsvTask or ImportCsvTask to a new background thread. Two static helpers return the
 * activity typed as Activity and mark data as changed in ApplicationWrapper.
 */
package com.ea.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

import com.ea.storage.DBHelper;
import com.ea.utility.DialogUtils;
import com.ea.wrapper.ActivityWrapper;
import com.ea.wrapper.ApplicationWrapper;

public class ExportImportActivity extends ActivityWrapper implements View.OnClickListener {

	DBHelper dbHelper;

	View backButton;

	private View exportButton;

	private View importButton;

	static Activity asActivity(ExportImportActivity activity) {
		// Returns the same object, typed as Activity.
		return activity;
	}

	/**
	 * Imported records reach the records tab on its next resume.
	 */
	static void notifyDataChanged() {
		ApplicationWrapper.setDataChanged(2);
	}

	@Override
	public void onClick(View v) {
		Dialog loadingDialog = null;
		switch (v.getId()) {
		case R.id.button_back:
			finish();
			break;
		case R.id.button_manage_export:
			// The dialog is created and shown on the UI thread before the task is posted, and the
			// task receives it along with the activity.
			loadingDialog = DialogUtils.createLoadingDialog(this, "正在导出...");
			loadingDialog.show();
			// Each click starts a new, unnamed HandlerThread, and its looper runs the task off the
			// UI thread.
			HandlerThread exportThread = new HandlerThread("");
			exportThread.start();
			new Handler(exportThread.getLooper()).post(new ExportCsvTask(this, loadingDialog));
			break;
		case R.id.button_manage_import:
			loadingDialog = DialogUtils.createLoadingDialog(this, "正在导入...");
			loadingDialog.show();
			HandlerThread importThread = new HandlerThread("");
			importThread.start();
			new Handler(importThread.getLooper()).post(new ImportCsvTask(this, loadingDialog));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_import_export);
		dbHelper = DBHelper.getInstance(getApplicationContext());
		backButton = findViewById(R.id.button_back);
		backButton.setOnClickListener(this);
		exportButton = findViewById(R.id.button_manage_export);
		exportButton.setOnClickListener(this);
		importButton = findViewById(R.id.button_manage_import);
		importButton.setOnClickListener(this);
	}
}
