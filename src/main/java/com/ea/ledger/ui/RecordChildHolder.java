/*
 * Holds the icon and text views of one record row. RecordExpandableAdapter fills it once at
 * inflation and reuses it through the view tag.
 */
package com.ea.ledger.ui;

import android.widget.ImageView;
import android.widget.TextView;

final class RecordChildHolder {
	final RecordExpandableAdapter adapter;
	ImageView iconView;
	TextView nameText;
	TextView amountText;
	TextView typeText;
	TextView customText;
	TextView timeText;
	
	RecordChildHolder(RecordExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
