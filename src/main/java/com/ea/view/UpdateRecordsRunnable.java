/*
 * Shows the result of a records load on the UI thread. It gives the records to the adapter, sets
 * it on the list, stops the spinner and shows either the list or the empty view.
 */
package com.ea.view;

import android.view.View;

import com.ea.control.FloatingGroupExpandable.WrapperExpandableListAdapter;

final class UpdateRecordsRunnable implements Runnable {
	final RecordsFragment fragment;

	UpdateRecordsRunnable(RecordsFragment recordsFragment) {
		this.fragment = recordsFragment;
	}

	public final void run() {
		this.fragment.adapter.setRecords(this.fragment.records);
		this.fragment.expandableList
				.setAdapter(new WrapperExpandableListAdapter(this.fragment.adapter));
		RecordsFragment.hideLoading(this.fragment);
		// Null or empty records show the empty view. LoadRecordsRunnable leaves an empty list when
		// nothing matches.
		if ((this.fragment.records == null) || (this.fragment.records.isEmpty())) {
			this.fragment.expandableList.setVisibility(View.GONE);
			this.fragment.emptyView.setVisibility(View.VISIBLE);
		} else {
			this.fragment.expandableList.setVisibility(View.VISIBLE);
			this.fragment.emptyView.setVisibility(View.GONE);
		}
		// Groups are opened after the adapter is set, since expanding needs the new group count.
		this.fragment.expandAllGroups();
	}
}
