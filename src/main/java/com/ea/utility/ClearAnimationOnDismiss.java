/*
 * Dialog dismiss listener that stops any animation running on the view it was given; with a null
 * view, dismissal does nothing here.
 */
package com.ea.utility;

import android.content.DialogInterface;
import android.view.View;

final class ClearAnimationOnDismiss implements DialogInterface.OnDismissListener {

	private final View animatedView;

	ClearAnimationOnDismiss(View animatedView) {
		this.animatedView = animatedView;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (animatedView != null) {
			animatedView.clearAnimation();
		}
	}

}
