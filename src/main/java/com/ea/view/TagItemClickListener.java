/*
 * Opens the tag detail screen for a tapped tag and passes the tag map as an intent extra.
 */
package com.ea.view;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.ea.utility.EAMap;

final class TagItemClickListener implements ExpandableListView.OnChildClickListener {
	final TagManageFragment fragment;

	TagItemClickListener(TagManageFragment tagManageFragment) {
		this.fragment = tagManageFragment;
	}

	public final boolean onChildClick(ExpandableListView parent,
			View view, int groupPosition, int childPosition, long id) {
		// Group 0 is income and 1 is expense, as LoadTagsRunnable built them. The child position
		// picks the tag in that group's "tagItems".
		EAMap tag = this.fragment.tagGroups.get(groupPosition).<EAMap>getArray("tagItems").get(childPosition);
		Intent intent = new Intent(this.fragment.getHostContext(), TagManageDetailActivity.class);
		intent.putExtra("TagManageAddActivity.INTENT_EXTRA_DETAIL", tag);
		this.fragment.startActivity(intent);
		// Returning false leaves the click unconsumed for the list's default handling.
		return false;
	}
}
