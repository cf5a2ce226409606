/*
 * When run, shows its message in a dialog through DialogUtils, using the context of the importer's
 * activity; it keeps no other state.
 */
package com.ea.view;

import com.ea.utility.DialogUtils;

/**
 * 导入时，在界面线程上显示提示
 */
final class ImportMessageNotifier implements Runnable {
	
	final ImportCsvTask importer;
	
	private final String message;

	ImportMessageNotifier(final ImportCsvTask importer, final String message) {
		this.importer = importer;
		this.message = message;
	}

	@Override
	public void run() {
		DialogUtils.showMessage(this.importer.activity.getContext(), this.message);
	}
}
