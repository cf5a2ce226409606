/*
 * Forwards each completed gesture, as its password string, to the setup activity's
 * onPasswordInput.
 */
package com.ea.view;

import com.ea.control.GestureCompleteListener;

/**
 * 手势密码页面的密码输入完成监听
 */
final class GesturePasswordSetListener implements GestureCompleteListener {
	
	final GesturePasswordSetActivity activity;

	GesturePasswordSetListener(final GesturePasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGestureComplete(final String password) {
		this.activity.onPasswordInput(password);
	}
}
