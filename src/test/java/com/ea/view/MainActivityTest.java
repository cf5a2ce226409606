/*
 * Checks that the launcher verify screen, with no pattern stored, forwards to MainActivity, whose
 * tab strip holds four tab views over a ViewPager that opens on page 0. Tapping a tab or calling
 * switchTab by name moves the pager and the strip's selection together.
 */
package com.ea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.ea.TestSupport;
import com.ea.control.TabStrip;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	@Test
	public void launcherLeadsToMainScreenWithFourTabs() {
		// After reset no gesture is stored, so the launcher forwards at once.
		GesturePasswordVerifyActivity launcher = Robolectric.buildActivity(GesturePasswordVerifyActivity.class).setup().get();
		Intent next = Shadows.shadowOf(launcher).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		TabStrip strip = (TabStrip) main.findViewById(R.id.tab_strip);
		// The strip's children are the tab header views, one per page.
		assertEquals(4, strip.getChildCount());
		assertEquals("记一笔", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("设置", ((TextView) strip.getChildAt(3)).getText().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);
		assertEquals(0, pager.getCurrentItem());
		assertTrue(strip.getChildAt(0).isSelected());
		// The first page's save button is found, so that page's fragment view is attached after
		// setup.
		assertNotNull(main.findViewById(R.id.save_button));
	}

	@Test
	public void tabTapAndSwitchTabShowTheirPage() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		TabStrip strip = (TabStrip) main.findViewById(R.id.tab_strip);
		ViewPager pager = (ViewPager) main.findViewById(R.id.view_pager);

		strip.getChildAt(2).performClick();
		// Idling runs the posted page change and selection update before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(2, pager.getCurrentItem());
		assertTrue(strip.getChildAt(2).isSelected());

		// The name records maps to page 1.
		main.switchTab("records");
		ShadowLooper.idleMainLooper();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(strip.getChildAt(1).isSelected());
	}
}
