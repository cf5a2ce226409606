/*
 * Keeps a date cell's child views so DateGridAdapter can refill recycled cells without lookups.
 */
package com.ea.view;

import android.view.View;
import android.widget.TextView;

/**
 * 日期项的视图持有者
 */
final class DateViewHolder {
	
	final DateGridAdapter adapter;

	View background;
	
	TextView dayText;
	
	View markView;
	
	DateViewHolder(final DateGridAdapter adapter) {
		this.adapter = adapter;
	}
}
