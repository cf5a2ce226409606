/*
 * Handles a tap on a date cell: it splits that cell's key into year, month and day, stores them in
 * the launching intent's extras, and returns them with RESULT_OK before closing.
 */
package com.ea.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ea.utility.TextConverter;

/**
 * 日期选择网格的点击事件监听
 */
final class DateItemClickListener implements AdapterView.OnItemClickListener {
	
	final DateSelectionActivity activity;
	
	DateItemClickListener(final DateSelectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> adapter, final View v,
			final int position, final long id) {
		final String dateKey = this.activity.dateKeys[position];
		final Intent intent = this.activity.getIntent();
		final Bundle extras = intent.getExtras();
		extras.putInt("DateSelectionActivity.INTENT_EXTRA_YMD",
				TextConverter.parseInt(dateKey.substring(0, 4)));
		// Characters 4–5 hold a 1-based month; subtracting 1 gives java.util.Calendar's 0-based
		// month, so "03" is stored as 2.
		extras.putInt("DateSelectionActivity.INTENT_EXTRA_MONTH",
				TextConverter.parseInt(dateKey.substring(4, 6)) - 1);
		extras.putInt("DateSelectionActivity.INTENT_EXTRA_DAY",
				TextConverter.parseInt(dateKey.substring(6, 8)));
		intent.putExtras(extras);
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
