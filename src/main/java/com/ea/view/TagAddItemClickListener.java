/*
 * Marks the tapped cell in the tag add screen's grid as selected and redraws the grid to show it.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

final class TagAddItemClickListener implements AdapterView.OnItemClickListener {
	final TagManageAddActivity activity;

	TagAddItemClickListener(TagManageAddActivity addActivity) {
		this.activity = addActivity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The grid adapter keeps the selected position, and notifyDataSetChanged makes the rows
		// redraw with the new mark.
		this.activity.gridAdapter.setSelectedPosition(position);
		this.activity.gridAdapter.notifyDataSetChanged();
	}
}
