/*
 * Closes the tag-selection dialog of RecordsFilterActivity when the view it is attached to is
 * clicked.
 */
package com.ea.view;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
	final RecordsFilterActivity activity;

	DismissClickListener(RecordsFilterActivity filterActivity) {
		this.activity = filterActivity;
	}

	public final void onClick(View view) {
		this.activity.tagDialog.dismiss();
	}
}
