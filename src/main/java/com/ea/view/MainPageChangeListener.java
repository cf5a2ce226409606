/*
 * Pager listener for the main screen that ignores scroll progress and page selection and hides the
 * soft keyboard from the tab strip when the scroll state changes.
 */
package com.ea.view;

import android.support.v4.view.ViewPager;

import com.ea.utility.ViewUtils;

final class MainPageChangeListener implements ViewPager.OnPageChangeListener {

    final MainActivity activity;

    MainPageChangeListener(MainActivity theActivity) {
        activity = theActivity;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
        // Fires on each state change (dragging, settling, idle), so the keyboard is gone as soon
        // as a swipe starts.
        ViewUtils.hideKeyboard(activity, activity.tabStrip);
    }
}
