/*
 * Cancel button on the date picker: it finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.ea.view;

import android.view.View;

/**
 * 日期选择页面的取消按钮监听
 */
final class DateCancelListener implements View.OnClickListener {
	
	final DateSelectionActivity activity;
	
	DateCancelListener(final DateSelectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final View v) {
		this.activity.finish();
	}
}
