/*
 * Caches the views of one check list row so CheckItemAdapter finds them only once per inflated
 * row.
 */
package com.ea.ledger.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class CheckItemHolder {
	final CheckItemAdapter adapter;
	View rootView;
	TextView nameText;
	ImageView checkIcon;
	
	CheckItemHolder(CheckItemAdapter adapter) {
		this.adapter = adapter;
	}
}
