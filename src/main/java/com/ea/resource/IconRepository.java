package com.ea.resource;

import android.content.Context;

import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;

import java.util.ArrayList;
import java.util.List;

/**
 * Tag icon names to choose from: the icons of the stored tags (DBHelper's default tags come first),
 * each once, then the "zidy" custom icon.
 */
public final class IconRepository {
	private final DBHelper dbHelper;

	private IconRepository(Context context) {
		this.dbHelper = DBHelper.getInstance(context);
	}

	/**
	 * Each call builds a new repository over the shared DBHelper.
	 */
	public static IconRepository getInstance(Context context) {
		return new IconRepository(context);
	}

	/**
	 * Keeps the order the query returns and drops repeated icons. "zidy" is skipped in the loop so
	 * it appears exactly once and always last. With no tags the list is just ["zidy"].
	 */
	public List<String> getIcons() {
		List<String> icons = new ArrayList<String>();
		List<EAMap> tags = this.dbHelper.queryAllTags();
		if (!CollectionUtils.isEmptyList(tags)) {
			for (EAMap tag : tags) {
				String icon = tag.getString("tagIcon");
				if (!"zidy".equals(icon) && !icons.contains(icon))
					icons.add(icon);
			}
		}
		icons.add("zidy");
		return icons;
	}
}
