/*
 * UI-thread task that closes the import progress dialog; it does nothing when ImportCsvTask was
 * given no dialog.
 */
package com.ea.view;

import android.app.Dialog;

/**
 * 导入时，关闭对话框
 */
final class ImportDismissDialog implements Runnable {
	
	final ImportCsvTask importer;
	
	private final Dialog dialog;

	ImportDismissDialog(final ImportCsvTask importer, final Dialog dialog) {
		this.importer = importer;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
