/*
 * Caches the icon, name and divider views of one TypeListAdapter row.
 */
package com.ea.ledger.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class TypeHolder {
	final TypeListAdapter adapter;
	ImageView iconView;
	TextView nameText;
	View divider;
	
	TypeHolder(TypeListAdapter adapter) {
		this.adapter = adapter;
	}
}
