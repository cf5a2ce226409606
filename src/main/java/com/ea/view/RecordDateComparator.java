/*
 * Orders the day groups of the records list so the latest recordDate comes first.
 */
package com.ea.view;

import com.ea.utility.EAMap;

import java.util.Comparator;

final class RecordDateComparator implements Comparator<EAMap> {
	final RecordsFragment fragment;

	RecordDateComparator(RecordsFragment recordsFragment) {
		this.fragment = recordsFragment;
	}

	public final int compare(EAMap firstRecord, EAMap secondRecord) {
		String firstDate = firstRecord.getString("recordDate");
		String secondDate = secondRecord.getString("recordDate");
		// The operands are swapped, so a day string that compares greater sorts earlier, which
		// gives descending order. Ordering is by plain string comparison of the stored values.
		return secondDate.compareTo(firstDate);
	}
}
