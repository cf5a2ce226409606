/*
 * On-screen back button of the gesture setup page; it calls onBackPressed so it acts like the
 * system back key.
 */
package com.ea.view;

import android.view.View;

/**
 * 手势密码页面的返回按钮监听
 */
final class GesturePasswordBackListener implements View.OnClickListener {
	
	final GesturePasswordSetActivity activity;

	GesturePasswordBackListener(final GesturePasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		this.activity.onBackPressed();
	}
}
