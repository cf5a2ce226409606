/*
 * Reads all tags on a background thread and builds the two groups that the tag management list
 * shows, then posts UpdateTagsRunnable to the list to show them. Each group map carries its tags
 * under "tagItems" and a display title under "tagTypeName".
 */
package com.ea.view;

import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;
import com.ea.utility.Logger;

import java.util.ArrayList;
import java.util.List;

final class LoadTagsRunnable implements Runnable {
	final TagManageFragment fragment;

	LoadTagsRunnable(TagManageFragment tagManageFragment) {
		this.fragment = tagManageFragment;
	}

	// Splits the tags into an income group (type "2") and an expense group (type "1")
	public final void run() {
		List<EAMap> tags = this.fragment.dbHelper.queryAllTags();
		if (!CollectionUtils.isEmptyList(tags)) {
			this.fragment.tagGroups = new ArrayList<EAMap>();
			List<EAMap> incomeTags = new ArrayList<EAMap>();
			List<EAMap> expenseTags = new ArrayList<EAMap>();
			for (EAMap tag : tags) {
				String tagType = tag.getString("tagType");
				// Tags whose type is neither "1" nor "2" go into neither list and are not shown.
				if ("1".equals(tagType)) {
					expenseTags.add(tag);
					continue;
				}
				if ("2".equals(tagType))
					incomeTags.add(tag);
			}
			// The income group is added first, so group position 0 is income and 1 is expense.
			// TagItemClickListener relies on this order when it looks up a tapped tag.
			EAMap incomeGroup = new EAMap();
			incomeGroup.put("tagItems", incomeTags);
			incomeGroup.put("tagTypeName", "收入标签");
			this.fragment.tagGroups.add(incomeGroup);

			EAMap expenseGroup = new EAMap();
			expenseGroup.put("tagItems", expenseTags);
			expenseGroup.put("tagTypeName", "支出标签");
			this.fragment.tagGroups.add(expenseGroup);
			this.fragment.tagList.post(new UpdateTagsRunnable(this.fragment));
			return;
		}
		// With no tags nothing is posted, so tagGroups and the list keep what the previous load
		// left.
		Logger.logError("标签未空");
	}
}
