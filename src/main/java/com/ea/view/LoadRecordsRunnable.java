/*
 * Loads the records that match the fragment's filter on a background thread and groups them by day
 * for the expandable list. It queries all records and one sum row per day. It attaches each record
 * to its day's row under "recordItems" and sorts the days. Then it posts UpdateRecordsRunnable to
 * the list so the views change on the UI thread.
 */
package com.ea.view;

import com.ea.ledger.ui.RecordExpandableAdapter;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;
import com.ea.utility.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class LoadRecordsRunnable implements Runnable {
	final RecordsFragment fragment;

	LoadRecordsRunnable(RecordsFragment recordsFragment) {
		this.fragment = recordsFragment;
	}

	// Groups the records under their daily sums, newest day first
	public final void run() {
		// The adapter is made only on the first load and reused by later reloads.
		if (this.fragment.adapter == null)
			this.fragment.adapter = new RecordExpandableAdapter(
					this.fragment.getHostContext());
		// A new empty list every run means a filter that matches nothing leaves records empty, and
		// the update step then shows the empty view.
		this.fragment.records = new ArrayList<EAMap>();
		List<EAMap> recordList = this.fragment.dbHelper.queryAllRecords(this.fragment.filter);
		// GROUP_BY_DAY asks for one sum row per recordDate. Each row becomes the group map for that day.
		List<EAMap> daySums = this.fragment.dbHelper.queryAllRecordsSumType(this.fragment.filter, DBHelper.GROUP_BY_DAY);
		if (!CollectionUtils.isEmptyList(recordList)) {
			// Day rows keyed by their recordDate string, so each record finds its group with one
			// lookup.
			EAMap days = new EAMap();
			for (EAMap daySum : daySums) {
				days.put(daySum.getString("recordDate"), daySum);
			}
			for (EAMap record : recordList) {
				EAMap day = days.getMap(record.getString("recordDate"));
				List<EAMap> items = day.getArray("recordItems");
				// The first record of a day creates that day's item list. Later records of the
				// same day append to it in query order.
				if (CollectionUtils.isEmptyList(items)) {
					items = new ArrayList<EAMap>();
					day.put("recordItems", items);
				}
				items.add(record);
			}
			for (EAMap day : days.<EAMap>getValues())
				this.fragment.records.add(day);
			// The values of the day map come out in no set order, so the groups are sorted by date
			// here.
			Collections.sort(this.fragment.records,
					new RecordDateComparator(
							this.fragment));
		} else {
			Logger.logError("记录未空");
		}
		// Views may only be touched on the UI thread, so the update is posted to the list rather
		// than run here.
		this.fragment.expandableList.post(new UpdateRecordsRunnable(
				this.fragment));
	}
}
