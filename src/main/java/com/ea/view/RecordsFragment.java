/*
 * Shows the records as an expandable list of days, with a loading spinner, an empty view and
 * buttons for the filter and report screens. refresh hides the list and starts LoadRecordsRunnable
 * on a new thread. That runnable fills records and posts UpdateRecordsRunnable, which fills the
 * adapter, stops the spinner and picks the list or the empty view. The filter map is shared with
 * both and is replaced when the filter screen returns. RefreshListener can ask for a reload right
 * away or flag one for the next resume through needsRefresh.
 */
package com.ea.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ExpandableListView;

import com.ea.ledger.ui.RecordExpandableAdapter;
import com.ea.control.FloatingGroupExpandable.FloatingGroupExpandableListView;
import com.ea.storage.DBHelper;
import com.ea.utility.CollectionUtils;
import com.ea.utility.EAMap;
import com.ea.wrapper.AdapterHelper;
import com.ea.wrapper.TabPage;

import java.util.List;

public final class RecordsFragment extends TabPage implements
		View.OnClickListener {
	/**
	 * Created on the first load by LoadRecordsRunnable and kept for later loads.
	 */
	RecordExpandableAdapter adapter;
	DBHelper dbHelper;
	View emptyView;
	/**
	 * Null until the filter screen returns one. It is passed to the record queries and to the
	 * filter and report screens.
	 */
	EAMap filter;
	private View filterBadge;
	private View filterButton;
	FloatingGroupExpandableListView expandableList;
	private View loadingSpinner;
	private View loadingView;
	/**
	 * Set by ResumeRunnable and cleared by onResume once a reload has started.
	 */
	boolean needsRefresh;
	/**
	 * Rebuilt on the loader thread and read on the UI thread by the update and click handlers.
	 */
	List<EAMap> records;
	private View reportButton;
	private View rootView;
	private ExpandableListView.OnChildClickListener childClickListener = new RecordItemClickListener(
			this);

	/**
	 * The spinner turns at a steady speed while loading.
	 */
	private void showLoading(boolean show) {
		if (show) {
			this.loadingView.setVisibility(View.VISIBLE);
			Animation animation = AnimationUtils.loadAnimation(getHostContext(),
					R.anim.spin_anim);
			animation.setInterpolator(new LinearInterpolator());
			this.loadingSpinner.startAnimation(animation);
			return;
		}
		this.loadingView.setVisibility(View.GONE);
		this.loadingSpinner.clearAnimation();
	}

	/**
	 * The list and the empty view stay hidden until UpdateRecordsRunnable decides which one to
	 * show for the loaded data.
	 */
	final void refresh() {
		showLoading(true);
		this.expandableList.setVisibility(View.GONE);
		this.emptyView.setVisibility(View.GONE);
		new Thread(new LoadRecordsRunnable(this)).start();
	}

	/**
	 * Lets UpdateRecordsRunnable stop the spinner, since showLoading is private.
	 */
	static void hideLoading(RecordsFragment fragment) {
		fragment.showLoading(false);
	}

	@Override
	protected final View getContentView() {
		return this.rootView;
	}

	@Override
	public final View createTabView(Context context) {
		return LayoutInflater.from(context).inflate(
				R.layout.tab_records, null, false);

	}

	@Override
	public final AdapterHelper getAdapterHelper() {
		// Each call makes a new listener: event 1 reloads after 500 ms, and event 2 only flags a
		// reload for the next resume.
		return new RefreshListener(this);
	}

	/**
	 * Every day group is opened, because GroupClickBlocker gives the user no way to open one by
	 * tapping.
	 */
	public final void expandAllGroups() {
		try {
			if (this.expandableList != null)
				for (int i = 0; i < this.records.size(); i++)
					this.expandableList.expandGroup(i);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		super.onResume();
	}

	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the filter screen started in onClick. The
		// badge shows only while the filter is not empty.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == 1) && (data != null)) {
			// The returned filter replaces the old one, so an empty map clears the filter for the
			// next queries.
			this.filter = ((EAMap) data
					.getSerializableExtra("TagManageAddActivity.INTENT_EXTRA_FILTER"));
			this.filterBadge.setVisibility(CollectionUtils
					.isEmptyMap(this.filter) ? View.GONE : View.VISIBLE);
			refresh();
		}
	}

	public final void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.btn_filter:
			// The current filter goes along so the filter screen opens with it, and request code 1
			// routes its result to onActivityResult.
			intent = new Intent(getHostContext(), RecordsFilterActivity.class);
			intent.putExtra("TagManageAddActivity.INTENT_EXTRA_FILTER",
					this.filter);
			startActivityForResult(intent, 1);
			break;
		case R.id.btn_togglereport: {
			// The report screen gets the same filter but returns no result, so nothing reloads
			// afterward.
			intent = new Intent(getHostContext(),
					RecordsReportActivity.class);
			intent.putExtra("RecordsReportActivity.INTENT_EXTRA_FILTER",
					this.filter);
			startActivity(intent);
			return;
		}
		default:
			break;
		}

	}

	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(
				R.layout.records_fragment, null);
		// dbHelper must be set before the refresh at the end of this method, because the loader
		// thread queries through it.
		this.dbHelper = DBHelper.getInstance(getHostContext());
		this.expandableList = ((FloatingGroupExpandableListView) findView(R.id.expList));
		this.expandableList
				.setOnChildClickListener(this.childClickListener);
		this.expandableList
				.setOnGroupClickListener(new GroupClickBlocker(this));
		this.emptyView = findView(R.id.empty_Text);
		this.filterButton = findView(R.id.btn_filter);
		this.filterButton.setOnClickListener(this);
		this.filterBadge = findView(R.id.filter_badge);
		this.reportButton = findView(R.id.btn_togglereport);
		this.reportButton.setOnClickListener(this);
		this.loadingView = findView(R.id.loading_layout);
		this.loadingSpinner = findView(R.id.spinner_imageview);
		// The first load runs at view creation. Later loads come from filter results,
		// RefreshListener and onResume.
		refresh();
		return this.rootView;
	}

	public final void onResume() {
		super.onResume();
		if (this.needsRefresh) {
			refresh();
			// The flag is cleared only after the reload starts, so one deferred event causes one
			// reload.
			this.needsRefresh = false;
		}
	}
}
