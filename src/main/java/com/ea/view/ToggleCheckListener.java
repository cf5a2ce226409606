/*
 * Switches the record being added between two types when the toggle changes, and redraws the tag
 * grid for that type.
 */
package com.ea.view;

import android.widget.CompoundButton;

final class ToggleCheckListener implements CompoundButton.OnCheckedChangeListener {
	final RecordAddFragment editor;

	ToggleCheckListener(RecordAddFragment fragment) {
		this.editor = fragment;
	}

	public final void onCheckedChanged(CompoundButton button,
			boolean isChecked) {
		// Checked maps to "1" and unchecked to "2". refreshTagGrid then rebuilds the grid from
		// recordType.
		this.editor.recordType = (isChecked ? "1" : "2");
		this.editor.refreshTagGrid();
	}
}
