/*
 * Imports, in the background, the CSV file that ExportCsvTask writes to the external storage root.
 * It reads the whole file and splits it into lines and then fields with splitCsv. For each row
 * after the header, it resolves or creates the tag and account and inserts a record, all inside
 * one database transaction. Messages and dialog dismissal are posted to the UI thread through
 * backButton.
 */
package com.ea.view;

import android.app.Dialog;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import com.ea.utility.TextConverter;

/**
 * 导入Csv的任务类
 */
final class ImportCsvTask implements Runnable {
	
	final ExportImportActivity activity;

	private final Dialog dialog;

	ImportCsvTask(final ExportImportActivity activity, final Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	/**
	 * 按CSV规则拆分：以引号开头的字段到配对的引号为止，其中的分隔符不拆。拆行时保留引号，
	 * 并同split一样去掉末尾的空行；拆字段时去掉引号，两个相连的引号还原为一个
	 */
	static String[] splitCsv(final String text, final char separator) {
		// With separator ',', the line a,"b,c","d""e" gives three fields: a, then b,c, then d"e.
		// With '\n', the text x, newline, y, newline, newline gives x and y.
		final List<String> parts = new ArrayList<String>();
		final StringBuilder part = new StringBuilder();
		boolean quoted = false;
		for (int i = 0; i < text.length(); i++) {
			final char c = text.charAt(i);
			if (c == separator && !quoted) {
				parts.add(part.toString());
				part.setLength(0);
				continue;
			}
			// A quote opens a quoted span only at the very start or right after a comma or
			// newline; elsewhere it stays an ordinary character.
			if (c == '"' && (quoted || i == 0 || text.charAt(i - 1) == ',' || text.charAt(i - 1) == '\n')) {
				if (quoted && i + 1 < text.length() && text.charAt(i + 1) == '"') {
					// Line splitting keeps the doubled quote, so the later field split still reads
					// it as one escaped quote.
					part.append(separator == ',' ? "\"" : "\"\"");
					i++;
					continue;
				}
				quoted = !quoted;
				if (separator == ',') {
					continue;
				}
			}
			part.append(c);
		}
		parts.add(part.toString());
		// A final newline or blank lines leave empty trailing elements; they are dropped so they
		// do not count as rows.
		while (separator == '\n' && !parts.isEmpty() && parts.get(parts.size() - 1).length() == 0) {
			parts.remove(parts.size() - 1);
		}
		return parts.toArray(new String[0]);
	}

	@Override
	public final void run() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			// 外部存储不可用
			this.activity.backButton.post(new ImportMessageNotifier(this, "外部存储不可用。"));
			return;
		}
		
		final File sdDir = Environment.getExternalStorageDirectory();
		final File file = new File(sdDir, "轻账本.csv");

		if (!file.exists()) {
			this.activity.backButton.post(new ImportMessageNotifier(this, "导入失败，请确认SD卡根目录下是否有\"轻账本.csv\"文件。"));
			return;
		}
		
		try {
			String csvContent;
			InputStream inputStream;
			inputStream = new FileInputStream(file);
			csvContent = TextConverter.readStreamToString(inputStream);
			
			if (TextUtils.isEmpty(csvContent)) {
				// 空文件
				this.activity.backButton.post(new ImportMessageNotifier(this,
						"没有发现新数据"));
				return;
			}
			
			String[] contentArray = splitCsv(csvContent, '\n');
			
			if (contentArray != null && contentArray.length > 1) {
				// 开启事务
				this.activity.dbHelper.beginTransaction();
				
				// 逐条将数据插入数据库中
				for (int i = 1; i < contentArray.length; i++) {
					String[] params = splitCsv(contentArray[i], ',');
					
					// Rows with fewer than 12 fields are skipped; field 0, the record number, is
					// never read.
					if (params == null || params.length < 12) continue;
					
					String money = params[1];	    // 金额
					String date = params[2];		// 时间
					String remark = params[3];	    // 备注
					String incomeType = params[4];	// 收支类型
					String tagName = params[5];		// 标签名称
					String tagIcon = params[6];		// 标签图标
					String tagType = params[7];		// 标签类型
					String tagRemark = params[8];	// 标签备注
					String accountName = params[9];	// 账户名称
					String accountType = params[10];// 账户类型
					String accountPwd = params[11]; // 账户密码
					
					// 标签ID
					String tagId = this.activity.dbHelper.insertTagIfNotExist(tagName,
							tagIcon, tagType, tagRemark).getString("tagId");
					
					// 账户ID
					String accountId = this.activity.dbHelper.insertAccountIfNotExist(accountType,
							accountName, accountPwd).getString("accountId");
					
					// 插入数据
					this.activity.dbHelper.insertRecord(incomeType, money, date, tagId, remark, accountId);
				}
				
				// 关闭事务
				this.activity.dbHelper.endTransaction();
				
				// 通知导入成功
				this.activity.backButton.post(new ImportSuccessNotifier(this, contentArray));
			} else {
				// 没有新数据
				this.activity.backButton.post(new ImportMessageNotifier(this,
						"没有发现新数据"));
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			this.activity.backButton.post(new ImportMessageNotifier(this, "导入失败，请确认SD卡根目录下是否有\"轻账本.csv\"文件。"));
		} finally {
			// Runs on the empty-file return too, but not on the two returns before the try.
			this.activity.backButton.post(new ImportDismissDialog(this, this.dialog));
		}
	}
}
