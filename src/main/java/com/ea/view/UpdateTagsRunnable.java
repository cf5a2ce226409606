/*
 * Shows the loaded tag groups on the UI thread. It builds a new adapter, wraps it for the
 * floating-group list and opens both groups.
 */
package com.ea.view;

import com.ea.ledger.ui.TagExpandableAdapter;
import com.ea.control.FloatingGroupExpandable.WrapperExpandableListAdapter;

final class UpdateTagsRunnable implements Runnable {
	final TagManageFragment fragment;

	UpdateTagsRunnable(TagManageFragment tagManageFragment) {
		this.fragment = tagManageFragment;
	}

	public final void run() {
		// A new adapter is made on every load, and setTags gives it the groups LoadTagsRunnable
		// just built.
		this.fragment.tagAdapter = new TagExpandableAdapter(this.fragment.getHostContext());
		this.fragment.tagAdapter.setTags(this.fragment.tagGroups);
		this.fragment.tagList.setAdapter(new WrapperExpandableListAdapter(this.fragment.tagAdapter));
		this.fragment.expandAllGroups();
	}
}
