/*
 * Exports every record in the background to a CSV file in the external storage root. It writes a
 * fixed header, then each cursor row. Outcome messages and dialog dismissal are posted to the UI
 * thread through backButton.
 */
package com.ea.view;

import android.app.Dialog;
import android.database.Cursor;
import android.os.Environment;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * 导出Csv
 */
final class ExportCsvTask implements Runnable {
	
	final ExportImportActivity activity;

	private final Dialog dialog;

	ExportCsvTask(final ExportImportActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * CSV字段：null写为空，含逗号、引号或换行的值加引号，值中的引号写两次
	 */
	static String toCsvField(final String value) {
		if (value == null) {
			return "";
		}
		// As an example, a"b becomes "a""b" and x,y becomes "x,y"; plain values pass through
		// unchanged.
		if (value.contains(",") || value.contains("\"") || value.contains("\n") || value.contains("\r")) {
			return "\"" + value.replace("\"", "\"\"") + "\"";
		}
		return value;
	}

	@Override
	public final void run() {
		final Cursor cursor = this.activity.dbHelper.queryAllRecords();
		if (cursor != null) {
			final int count = cursor.getCount();
			if (!Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				this.activity.backButton.post(new ExportUnavailableNotifier(this));
				cursor.close();
			} else {
				final File sdDir = Environment.getExternalStorageDirectory();
				final File outputFile = new File(sdDir, "轻账本.csv");

				FileWriter fw = null;
				BufferedWriter bw = null;
				try {
					final int rowLength = cursor.getCount();
					final int columnLength = cursor.getColumnCount();

					fw = new FileWriter(outputFile);
					bw = new BufferedWriter(fw);
					if (rowLength > 0) {
						// 写入列头
						cursor.moveToFirst();
						
						bw.write("账目号,金额,时间,备注,收支类型,标签名称,标签图标,标签类型,标签备注,账户名称,账户类型,账户密码");
						bw.newLine();

						// 写入数据
						for (int i = 0; i < rowLength; i++) {
							cursor.moveToPosition(i);
							for (int j = 0; j < columnLength; j++) {
								// Every column but the last gets a trailing comma. A 12-column row
								// therefore ends in a comma and splits back into 12 fields with an
								// empty last one, which ImportCsvTask's length check needs.
								if (j != columnLength - 1) {
									bw.write(toCsvField(cursor.getString(j)) + ",");
								}
								// 最后一列账户密码不写入共享存储，留空
							}
							bw.newLine();
						}
					}
					bw.flush();
					
					this.activity.backButton.post(new ExportSuccessNotifier(this, count));
				} catch (final IOException e) {
					e.printStackTrace();
				} finally {
					// Dismissal is posted after success or failure; the success message is posted
					// only after the flush completes.
					this.activity.backButton.post(new ExportDismissDialog(this, this.dialog));
					cursor.close();
					try {
						fw.close();
						bw.close();
					} catch (final Exception e) {
						;
					}
				}
			}
		}
	}
}
