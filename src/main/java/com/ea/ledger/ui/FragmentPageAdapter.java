/*
 * Pages a list of TabPage fragments and, through ViewProvider, supplies the tab view for each page
 * from the same list.
 */
package com.ea.ledger.ui;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;

import com.ea.control.ViewProvider;
import com.ea.wrapper.TabPage;

import java.util.List;

public final class FragmentPageAdapter extends FragmentStatePagerAdapter implements ViewProvider {
	private List<TabPage> items;
	
	public FragmentPageAdapter(FragmentManager fm, List<TabPage> items) {
		super(fm);
		this.items = items;
	}
	
	@Override
	public Fragment getItem(int position) {
		// A null list yields no fragment; getCount reports 0 in that case.
		return items == null ? null : items.get(position);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public View createView(int pos, Context context) {
		// Reads the same list as getItem, so tab pos and page pos always come from the same
		// TabPage.
		TabPage tabPage = items.get(pos);
		return tabPage.getTabView(context);
	}

}
