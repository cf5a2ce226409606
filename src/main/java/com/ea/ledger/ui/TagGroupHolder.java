/*
 * Caches the title view of one tag type header.
 */
package com.ea.ledger.ui;

import android.widget.TextView;

final class TagGroupHolder {
	final TagExpandableAdapter adapter;
	TextView titleText;
	
	TagGroupHolder(TagExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
