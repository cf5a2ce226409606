/*
 * Holds the date, count and two total text views of one date group header for
 * RecordExpandableAdapter.
 */
package com.ea.ledger.ui;

import android.widget.TextView;

final class RecordGroupHolder {
	final RecordExpandableAdapter adapter;
	TextView dateText;
	TextView countText;
	TextView incomeText;
	TextView expenseText;
	
	RecordGroupHolder(RecordExpandableAdapter adapter) {
		this.adapter = adapter;
	}
}
