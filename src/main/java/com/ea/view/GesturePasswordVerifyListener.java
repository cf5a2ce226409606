/*
 * Checks a finished gesture against the saved password. A match goes to the main page. A mismatch
 * shows state 3 and schedules VerifyErrorResetTask two seconds later.
 */
package com.ea.view;

import android.os.Handler;

import com.ea.control.GestureCompleteListener;

/**
 * 手势密码验证监听
 */
final class GesturePasswordVerifyListener implements GestureCompleteListener {
	
	final GesturePasswordVerifyActivity activity;
	
	GesturePasswordVerifyListener(final GesturePasswordVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGestureComplete(final String password) {
		if (password.equals(this.activity.savedPassword)) {
			// 密码输入正确，前往主页面
			this.activity.goToMain();
		} else {
			// 密码输入错误
			this.activity.showState(3);
			
			// 创建一个Handler，两秒后重置密码验证视图
			if (this.activity.handler == null) {
				// Created once and then reused, so VerifyCancelListener can cancel the pending
				// reset by this same runnable.
				this.activity.handler = new Handler();
				this.activity.exitRunnable = new VerifyErrorResetTask(this);
			}
			this.activity.handler.postDelayed(this.activity.exitRunnable, 2000);
		}
	}
}
