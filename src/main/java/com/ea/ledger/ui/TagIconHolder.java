/*
 * Caches the icon, name, overlay text and cell background views of one TagIconAdapter cell.
 */
package com.ea.ledger.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TagIconHolder {
	final TagIconAdapter adapter;
	ImageView iconView;
	TextView nameText;
	TextView customText;
	View background;
	
	TagIconHolder(TagIconAdapter adapter) {
		this.adapter = adapter;
	}
}
