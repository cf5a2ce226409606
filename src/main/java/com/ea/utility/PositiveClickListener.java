/*
 * Handles the confirm dialog's positive button. It dismisses DialogUtils.currentDialog first, then
 * calls the caller's callback with that dialog and which = 1. Because the dismiss comes first, the
 * dialog is no longer showing when the callback runs, so showConfirmDialog will accept a new one.
 */
package com.ea.utility;

import android.content.DialogInterface;
import android.view.View;

final class PositiveClickListener implements View.OnClickListener {

	private final boolean dismissOnClick;

	private final DialogInterface.OnClickListener listener;

	PositiveClickListener(DialogInterface.OnClickListener callback) {
		dismissOnClick = true;
		listener = callback;
	}

	@Override
	public final void onClick(View view) {
		if (dismissOnClick) {
			DialogUtils.currentDialog.dismiss();
		}
		if (listener != null) {
			listener.onClick(DialogUtils.currentDialog, 1);
		}
	}
}
