/*
 * Opens the detail screen of a tapped record in the records list and passes the record map along
 * as an intent extra.
 */
package com.ea.view;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ea.utility.EAMap;

final class RecordItemClickListener implements
		ExpandableListView.OnChildClickListener {
	final RecordsFragment fragment;

	RecordItemClickListener(RecordsFragment recordsFragment) {
		this.fragment = recordsFragment;
	}

	public final boolean onChildClick(ExpandableListView parent,
			View view, int groupPosition, int childPosition, long id) {
		// Group position picks the day in records and child position picks the record in that
		// day's "recordItems". This matches the order LoadRecordsRunnable built and the adapter
		// shows.
		EAMap record = this.fragment.records
				.get(groupPosition).<EAMap>getArray("recordItems").get(childPosition);
		Intent intent = new Intent(
				this.fragment.getHostContext(), RecordDetailActivity.class);
		intent.putExtra("RecordDetailActivity.INTENT_EXTRA_DETAIL", record);
		this.fragment.startActivity(intent);
		// Returning false leaves the click unconsumed, so the list still does its default
		// handling.
		return false;
	}
}
