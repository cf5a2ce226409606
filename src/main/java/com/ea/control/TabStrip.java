package com.ea.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of tab headers over a pager: each header comes from the ViewProvider, a tap shows its
 * page, and the page shown marks its header selected.
 */
public class TabStrip extends LinearLayout implements ViewPager.OnPageChangeListener {
	private ViewPager pager;
	private ViewPager.OnPageChangeListener pageListener;

	public TabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Draws one header per page; the listener is told of the pager's page changes too.
	 */
	public void setViewPager(ViewPager viewPager, ViewProvider provider, ViewPager.OnPageChangeListener listener) {
		pager = viewPager;
		pageListener = listener;
		removeAllViews();
		// The pager must already have an adapter. Tabs are built here only, so later adapter
		// changes add no tabs.
		for (int i = 0; i < viewPager.getAdapter().getCount(); i++) {
			final int position = i;
			View tab = provider.createView(i, getContext());
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The click uses the field, so it goes to the pager set most recently.
					pager.setCurrentItem(position);
				}
			});
			// Width 0 with weight 1 shares the row equally among tabs.
			addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f));
		}
		// This replaces any existing page listener. The events are forwarded to listener without a
		// null check, so it must not be null.
		viewPager.setOnPageChangeListener(this);
		markSelected(viewPager.getCurrentItem());
	}

	public void markSelected(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			// Child index equals page position.
			getChildAt(i).setSelected(i == position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		markSelected(position);
		pageListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		pageListener.onPageScrollStateChanged(state);
	}
}
