/*
 * Reset button for gesture setup: it sets every preview point to state 0, restores the hint text
 * and colour, resets the drawing view and the input state, and hides the error view.
 */
package com.ea.view;

import android.view.View;

import com.ea.control.GesturePassWordView.Point;

/**
 * 手势密码页面的重置按钮监听
 */
final class GesturePasswordResetListener implements View.OnClickListener {
	
	final GesturePasswordSetActivity activity;

	GesturePasswordResetListener(final GesturePasswordSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		for (final Point p : this.activity.points) {
			p.setState(0);
		}
		// Only state 1 is drawn as selected, so this refresh redraws all points plain.
		this.activity.pointAdapter.notifyDataSetChanged();
		
		this.activity.statusText.setTextColor(this.activity.getResources().getColor(R.color.gesture_input_hint));
		this.activity.statusText.setText("绘制手势图案");
		
		// 重置手势视图
		this.activity.passwordView.reset(1L);
		this.activity.resetInputState();
		
		this.activity.errorView.setVisibility(View.GONE);
	}
}
