/*
 * Runnable wrapper that calls the time picker's returnResult, so that step can be posted to run
 * later.
 */
package com.ea.view;

/**
 * 回传时间选择结果
 */
final class TimeSelectionUpdater implements Runnable {
	
	final TimeSelectionActivity activity;

	TimeSelectionUpdater(TimeSelectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.returnResult();
	}
}
