package com.ea.control;

import android.content.Context;
import android.view.View;

/**
 * Makes the view shown for a position, such as a tab's header.
 */
public interface ViewProvider {
	/**
	 * TabStrip calls this once per page, with pos from 0 to count-1, on each setViewPager.
	 */
	View createView(int pos, Context context);
}
