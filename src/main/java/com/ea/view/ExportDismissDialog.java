/*
 * UI-thread task that closes the export progress dialog; it does nothing when ExportCsvTask was
 * given no dialog.
 */
package com.ea.view;

import android.app.Dialog;

/**
 * 导出时，关闭对话框
 */
final class ExportDismissDialog implements Runnable {
	
	final ExportCsvTask exporter;
	
	private final Dialog dialog;

	ExportDismissDialog(final ExportCsvTask exporter, final Dialog dialog) {
		this.exporter = exporter;
		this.dialog = dialog;
	}

	@Override
	public void run() {
		if (this.dialog != null) {
			this.dialog.dismiss();
		}
	}
}
