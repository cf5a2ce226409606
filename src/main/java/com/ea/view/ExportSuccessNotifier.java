/*
 * UI-thread message giving how many records were exported; the count is the cursor's row count
 * taken before writing.
 */
package com.ea.view;

import com.ea.utility.DialogUtils;

/**
 * 导出成功通知
 */
final class ExportSuccessNotifier implements Runnable {
	
	final ExportCsvTask exporter;
	
	private final int count;

	ExportSuccessNotifier(final ExportCsvTask exporter, final int count) {
		this.exporter = exporter;
		this.count = count;
	}

	@Override
	public void run() {
		DialogUtils.showMessage(this.exporter.activity.getContext(), String.format("成功导出数据%d条到[轻账本.csv]", this.count));
	}
}
