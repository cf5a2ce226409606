/*
 * Marks the tapped icon in the tag detail screen's grid as selected and redraws the grid so the
 * mark moves.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

final class TagDetailItemClickListener implements AdapterView.OnItemClickListener {
	final TagManageDetailActivity activity;

	TagDetailItemClickListener(TagManageDetailActivity detailActivity) {
		this.activity = detailActivity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// The adapter stores the selected position, and notifyDataSetChanged redraws every cell so
		// the old mark clears.
		this.activity.iconAdapter.setSelectedPosition(position);
		this.activity.iconAdapter.notifyDataSetChanged();
	}
}
