/*
 * Cancel button of the time picker: it finishes without setting a result, so the caller receives
 * RESULT_CANCELED.
 */
package com.ea.view;

import android.view.View;

/**
 * 时间选取窗口的取消按钮监听
 */
final class TimeSelectionCancelListener implements View.OnClickListener {
	
	final TimeSelectionActivity activity;

	TimeSelectionCancelListener(TimeSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.finish();
	}
}
