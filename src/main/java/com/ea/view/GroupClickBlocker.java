/*
 * Stops clicks on day headers in the records list from collapsing or expanding them.
 */
package com.ea.view;

import android.view.View;
import android.widget.ExpandableListView;

final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final RecordsFragment fragment;

	GroupClickBlocker(RecordsFragment recordsFragment) {
		this.fragment = recordsFragment;
	}

	public final boolean onGroupClick(ExpandableListView parent,
			View view, int groupPosition, long id) {
		// Returning true marks the click as handled, so the list does no default expand or
		// collapse and the groups stay as expandAllGroups left them.
		return true;
	}
}
