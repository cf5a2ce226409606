/*
 * Caches the icon, name, comment and overlay text views of one tag child row.
 */
package com.ea.ledger.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class TagChildHolder {
	final TagExpandableAdapter adapter;
	ImageView iconView;
	TextView nameText;
	TextView customText;
	TextView commentText;
	
	TagChildHolder(TagExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
