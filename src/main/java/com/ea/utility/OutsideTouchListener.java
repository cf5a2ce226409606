package com.ea.utility;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Dismisses the current confirm dialog on ACTION_DOWN outside the content view. Returns false
 * so the touch is not consumed.
 */
final class OutsideTouchListener implements View.OnTouchListener {

	private final View view;

	private final boolean dismissOnTouchOutside;

	OutsideTouchListener(View view) {
		dismissOnTouchOutside = true;
		this.view = view;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (dismissOnTouchOutside && event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			if (!rect.contains((int) event.getRawX(), (int) event.getRawY())) {
				DialogUtils.currentDialog.dismiss();
			}
		}
		return false;
	}
}
