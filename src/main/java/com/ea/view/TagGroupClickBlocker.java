/*
 * Stops clicks on the income and expense headers of the tag list from collapsing or expanding
 * them.
 */
package com.ea.view;

import android.view.View;
import android.widget.ExpandableListView;

final class TagGroupClickBlocker implements ExpandableListView.OnGroupClickListener {
	final TagManageFragment fragment;

	TagGroupClickBlocker(TagManageFragment tagManageFragment) {
		this.fragment = tagManageFragment;
	}

	public final boolean onGroupClick(ExpandableListView parent,
			View view, int groupPosition, long id) {
		// Returning true consumes the click, so groups stay as expandAllGroups opened them.
		return true;
	}
}
