/*
 * UI-thread message for a finished import. The count is the line count minus the header. After
 * showing it, the activity's static notifyDataChanged is called.
 */
package com.ea.view;

import com.ea.utility.DialogUtils;

/**
 * 导入成功通知
 */
final class ImportSuccessNotifier implements Runnable {
	
	final ImportCsvTask importer;
	
	private final String[] contentArray;

	ImportSuccessNotifier(final ImportCsvTask importer, final String[] contentArray) {
		this.importer = importer;
		this.contentArray = contentArray;
	}

	@Override
	public void run() {
		DialogUtils.showMessage(this.importer.activity.getContext(), String.format("成功导入数据%d条", contentArray.length - 1));
		
		ExportImportActivity.notifyDataChanged();
	}
}
