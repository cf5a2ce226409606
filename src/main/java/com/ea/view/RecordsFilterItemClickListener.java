/*
 * Applies the record type picked in the filter's type dialog. It stores the type id in the
 * activity's filter map, updates the label and the marked row, and closes the dialog.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

import com.ea.utility.EAMap;

final class RecordsFilterItemClickListener implements
		AdapterView.OnItemClickListener {
	final RecordsFilterActivity activity;

	RecordsFilterItemClickListener(RecordsFilterActivity filterActivity) {
		this.activity = filterActivity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		String typeId = ((EAMap) parent.getAdapter()
				.getItem(position)).getString("typeId");
		// The picked id goes into the same filter map that the activity returns to
		// RecordsFragment, under "recordFilterType".
		this.activity.filter.put("recordFilterType", typeId);
		this.activity.refreshTypeLabel();
		// The adapter marks the row whose id matches, and notifyDataSetChanged redraws the rows so
		// the mark moves.
		this.activity.typeAdapter.setSelectedId(typeId);
		this.activity.typeAdapter.notifyDataSetChanged();
		this.activity.typeDialog.dismiss();
	}
}
