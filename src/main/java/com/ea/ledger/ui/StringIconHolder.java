/*
 * Caches the icon and text views of one StringIconAdapter cell.
 */
package com.ea.ledger.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class StringIconHolder {
	final StringIconAdapter adapter;
	ImageView iconView;
	TextView nameText;
	
	StringIconHolder(StringIconAdapter adapter) {
		this.adapter = adapter;
	}
}
