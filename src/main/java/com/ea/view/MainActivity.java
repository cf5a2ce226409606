/*
 * Main screen that builds the four tab pages and hands them to a pager with a tab strip. Each
 * page's non-null AdapterHelper is registered with ApplicationWrapper in onCreate and unregistered
 * in onDestroy, so data-change events reach the pages only while this activity lives. switchTab
 * maps a tab name to its page index.
 */
package com.ea.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.ea.control.TabStrip;
import com.ea.ledger.ui.FragmentPageAdapter;
import com.ea.wrapper.AdapterHelper;
import com.ea.wrapper.ApplicationWrapper;
import com.ea.wrapper.TabPage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Main screen: the pager with the add-record, records, tags and settings pages under their tab
 * headers.
 */
public class MainActivity extends FragmentActivity {

	/**
	 * Names of the tabs in page order, for switchTab.
	 */
	private static final List<String> TAB_NAMES = Arrays.asList("add", "records", "tags", "settings");

	TabStrip tabStrip;

	private ViewPager viewPager;

	private final List<AdapterHelper> helpers = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		List<TabPage> pages = new ArrayList<>();
		pages.add(new RecordAddFragment());
		pages.add(new RecordsFragment());
		pages.add(new TagManageFragment());
		pages.add(new SettingsFragment());
		for (TabPage page : pages) {
			AdapterHelper helper = page.getAdapterHelper();
			if (helper != null) {
				helpers.add(helper);
				// Registration lets ApplicationWrapper.setDataChanged reach the page; the local
				// list keeps each helper so onDestroy can remove it.
				ApplicationWrapper.register(helper);
			}
		}
		FragmentPageAdapter adapter = new FragmentPageAdapter(getSupportFragmentManager(), pages);
		viewPager = (ViewPager) findViewById(R.id.view_pager);
		// Every page stays alive, so each can take data-change events.
		viewPager.setOffscreenPageLimit(pages.size());
		viewPager.setAdapter(adapter);
		tabStrip = (TabStrip) findViewById(R.id.tab_strip);
		tabStrip.setViewPager(viewPager, adapter, new MainPageChangeListener(this));
		findViewById(R.id.main_root).setOnClickListener(new MainViewClickListener(this));
		findViewById(R.id.btn_app_wall).setOnClickListener(new MainAppWallClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Posted to the strip's queue instead of run directly, so it runs after onResume returns.
		tabStrip.post(new MainRefreshRunnable(this));
	}

	@Override
	protected void onDestroy() {
		for (AdapterHelper helper : helpers) {
			// The helper list in ApplicationWrapper is static; without this step it would keep
			// helpers of destroyed pages.
			ApplicationWrapper.unregister(helper);
		}
		super.onDestroy();
	}

	/**
	 * Marks the header of the page shown.
	 */
	final void refreshContent() {
		// Uses the pager's current index as the header position, which works because both follow
		// the page order from onCreate.
		tabStrip.markSelected(viewPager.getCurrentItem());
	}

	public final void switchTab(String name) {
		// TAB_NAMES must match the page order in onCreate. For example, "tags" gives 2, the third
		// page; an unknown name gives -1 and is ignored.
		int position = TAB_NAMES.indexOf(name);
		if (position >= 0) {
			viewPager.setCurrentItem(position);
		}
	}

	final void applyForwardTransition() {
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}
}
