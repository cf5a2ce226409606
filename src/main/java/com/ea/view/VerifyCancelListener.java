/*
 * When gesture input is interrupted during verification, it shows state 1 and cancels any pending
 * error reset; that reset can exist only once a handler has been created.
 */
package com.ea.view;

import com.ea.control.GestureInterruptListener;

/**
 * 密码校验页面的密码输入中断监听
 */
final class VerifyCancelListener implements GestureInterruptListener {
	
	final GesturePasswordVerifyActivity activity;

	VerifyCancelListener(final GesturePasswordVerifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onGestureInterrupt() {
		this.activity.showState(1);
		
		if (this.activity.handler == null)
			return;
		
		this.activity.handler.removeCallbacks(this.activity.exitRunnable);
	}
}
