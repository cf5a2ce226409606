/*
 * Keeps the check marks of the tag filter list in step, including the entry that stands for all
 * tags. Each tag map holds "1" or "0" under "check". The code flips the tapped entry, then
 * recomputes the all entry, then refreshes the label and list.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

import com.ea.utility.EAMap;

final class RecordsFilterCheckClickListener implements
		AdapterView.OnItemClickListener {
	final RecordsFilterActivity activity;

	RecordsFilterCheckClickListener(
			RecordsFilterActivity filterActivity) {
		this.activity = filterActivity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		int uncheckedCount = 0;
		EAMap item = (EAMap) parent.getAdapter()
				.getItem(position);
		String name = item.getString("name");
		String check = item.getString("check");
		// check holds the tapped entry's state before the flip, and both branches derive new
		// values from it.
		if ("所有标签".equals(name)) {
			// The "all tags" entry toggles every tag at once
			for (EAMap tag : this.activity.tags) {
				// Every entry, the all entry included, gets the flipped value of the all entry.
				tag.put("check", "1".equals(check) ? "0" : "1");
			}
		} else {
			item.put("check", "1".equals(check) ? "0" : "1");
			EAMap allTag = null;
			int checkedCount = 0;
			for (EAMap tag : this.activity.tags) {
				String tagCheck = tag.getString("check");
				if ("所有标签".equals(tag.getString("name"))) {
					allTag = tag;
					continue;
				}
				if ("1".equals(tagCheck)) {
					checkedCount++;
					continue;
				}
				uncheckedCount++;
			}
			// The "all tags" entry follows the other tags once they all agree
			if ((checkedCount != this.activity.tags.size() - 1)
					&& (uncheckedCount != this.activity.tags.size() - 1)) {
				if ("1".equals(check))
					allTag.put("check", "0");
			} else {
				allTag.put("check", "1".equals(check) ? "0" : "1");
			}
		}
		this.activity.refreshTagsLabel();
		this.activity.tagAdapter.notifyDataSetChanged();
	}
}
