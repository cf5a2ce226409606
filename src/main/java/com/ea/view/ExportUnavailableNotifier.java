/*
 * Posted by ExportCsvTask when external storage is not mounted; it shows that message on the UI
 * thread with the export activity's context.
 */
package com.ea.view;

import com.ea.utility.DialogUtils;

/**
 * 若外部存储不可用，通知外部存储不可用
 */
final class ExportUnavailableNotifier implements Runnable {
	
	final ExportCsvTask exporter;

	ExportUnavailableNotifier(final ExportCsvTask exporter) {
		this.exporter = exporter;
	}

	@Override
	public final void run() {
		DialogUtils.showMessage(this.exporter.activity.getContext(), "外部存储不可用。");
	}
}
