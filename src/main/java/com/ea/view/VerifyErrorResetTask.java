/*
 * Runs two seconds after a wrong gesture and puts the verify page back to state 1.
 */
package com.ea.view;

/**
 * 密码校验错误后，重置输入视图
 */
final class VerifyErrorResetTask implements Runnable {
	
	final GesturePasswordVerifyListener listener;

	VerifyErrorResetTask(final GesturePasswordVerifyListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		this.listener.activity.showState(1);
	}
}
