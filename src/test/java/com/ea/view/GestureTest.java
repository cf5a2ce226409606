/*
 * Exercises the gesture lock: a pattern is set by drawing it twice, the launcher's verify screen
 * unlocks into MainActivity or shows an error that resets after 2 s, a mismatch starts the setting
 * over, reset clears it, back leaves the old pattern, and turning the lock off clears it. Gestures
 * are built as touch events on a password view laid out at 300x300, and the saved pattern is read
 * from shared preferences as a string of point digits.
 */
package com.ea.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ea.TestSupport;
import com.ea.utility.SharedPrefsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class GestureTest {

	@Before
	public void setUp() throws Exception {
		TestSupport.reset();
	}

	/** The gesture view laid out at 300x300, so point n (0-8) is at (n % 3 * 100 + 50, n / 3 * 100 + 50). */
	private static View laidOut(Activity activity) {
		View view = activity.findViewById(R.id.password_view);
		// Exact measure specs fix the view's size, so the point grid does not depend on the
		// window.
		view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 300, 300);
		return view;
	}

	private static void send(View view, int action, int point) {
		long t = SystemClock.uptimeMillis();
		// For point 5: x = 5 % 3 * 100 + 50 = 250 and y = 5 / 3 * 100 + 50 = 150, the centre of
		// row 1, column 2; metaState is 0.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, point % 3 * 100 + 50, point / 3 * 100 + 50, 0));
	}

	/** Drags a finger through the points and lifts it. */
	private static void draw(Activity activity, int... points) {
		View view = laidOut(activity);
		// Down on the first point, a move through every point including the first again, then up
		// on the last.
		send(view, MotionEvent.ACTION_DOWN, points[0]);
		for (int point : points) {
			send(view, MotionEvent.ACTION_MOVE, point);
		}
		send(view, MotionEvent.ACTION_UP, points[points.length - 1]);
	}

	private static String saved() {
		// Null when no pattern is stored, as after reset or turning the lock off.
		return SharedPrefsUtils.getString(RuntimeEnvironment.getApplication(), "SP_DIR_SETTING", "SP_FIELD_GESTURE");
	}

	private static String status(Activity activity) {
		return ((TextView) activity.findViewById(R.id.status_text)).getText().toString();
	}

	private static Intent started(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void setGestureTwiceThenUnlockAtStart() {
		GestureSettingActivity setting = Robolectric.buildActivity(GestureSettingActivity.class).setup().get();
		assertEquals("手势密码：未开启", ((TextView) setting.findViewById(R.id.gesture_state_text)).getText().toString());
		setting.findViewById(R.id.gesture_set_button).performClick();
		GesturePasswordSetActivity set = Robolectric.buildActivity(GesturePasswordSetActivity.class, started(setting)).setup().get();
		assertEquals("绘制手势图案", status(set));

		draw(set, 0, 1, 2, 5, 8);
		assertEquals("再次绘制手势图案", status(set));
		// After the first drawing, touched points hold state 1 and untouched ones 0, and nothing
		// is stored until the second drawing matches.
		assertEquals(1, set.points.get(5).getState());
		assertEquals(0, set.points.get(4).getState());
		assertNull(saved());
		draw(set, 0, 1, 2, 5, 8);
		assertTrue(set.isFinishing());
		// The pattern is stored as the point indices in drawing order.
		assertEquals("01258", saved());

		GesturePasswordVerifyActivity lock = Robolectric.buildActivity(GesturePasswordVerifyActivity.class).setup().get();
		assertFalse(lock.isFinishing());
		// With a pattern stored, the verify screen stays open and starts nothing until the right
		// gesture is drawn.
		assertNull(started(lock));
		draw(lock, 0, 1, 2, 5, 8);
		assertEquals(MainActivity.class.getName(), started(lock).getComponent().getClassName());
		assertTrue(lock.isFinishing());
	}

	@Test
	public void wrongGestureIsRefusedAndTheLockResets() {
		SharedPrefsUtils.putString(RuntimeEnvironment.getApplication(), "SP_DIR_SETTING", "SP_FIELD_GESTURE", "0124");
		GesturePasswordVerifyActivity lock = Robolectric.buildActivity(GesturePasswordVerifyActivity.class).setup().get();
		draw(lock, 0, 1, 2);
		assertEquals("手势密码错误，请重试", status(lock));
		assertNull(started(lock));
		// Advancing the clock 2 s runs the delayed reset of the status text.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals("请绘制手势密码", status(lock));

		// a new gesture over the error resets at once, and the pending 2 s reset no longer cuts it
		draw(lock, 3, 4);
		assertEquals("手势密码错误，请重试", status(lock));
		// A down touch alone clears the error at once.
		send(laidOut(lock), MotionEvent.ACTION_DOWN, 0);
		assertEquals("请绘制手势密码", status(lock));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		View view = laidOut(lock);
		// These moves continue the gesture begun by the earlier down on point 0, giving 0-1-2-4,
		// which matches the stored 0124.
		send(view, MotionEvent.ACTION_MOVE, 1);
		send(view, MotionEvent.ACTION_MOVE, 2);
		send(view, MotionEvent.ACTION_MOVE, 4);
		send(view, MotionEvent.ACTION_UP, 4);
		assertEquals(MainActivity.class.getName(), started(lock).getComponent().getClassName());
	}

	@Test
	public void mismatchStartsOverResetClearsAndBackLeavesUnsaved() {
		GesturePasswordSetActivity set = Robolectric.buildActivity(GesturePasswordSetActivity.class).setup().get();
		draw(set, 0, 3, 6);
		draw(set, 0, 4, 8);
		// A second drawing that differs shows the error view and clears the points.
		assertEquals(View.VISIBLE, set.errorView.getVisibility());
		assertEquals(0, set.points.get(3).getState());
		assertFalse(set.isFinishing());
		// starts over: the mismatching gesture is now the first one
		draw(set, 0, 4, 8);
		assertEquals("再次绘制手势图案", status(set));
		assertEquals(View.GONE, set.errorView.getVisibility());

		set.findViewById(R.id.reset_button).performClick();
		assertEquals("绘制手势图案", status(set));
		assertEquals(0, set.points.get(4).getState());
		draw(set, 2, 4, 6);
		draw(set, 2, 4, 6);
		assertEquals("246", saved());

		GesturePasswordSetActivity again = Robolectric.buildActivity(GesturePasswordSetActivity.class).setup().get();
		draw(again, 1, 4, 7);
		// Back discards the unconfirmed drawing, so the stored pattern stays 246.
		again.findViewById(R.id.button_back).performClick();
		assertTrue(again.isFinishing());
		assertEquals("246", saved());
	}

	@Test
	public void turningTheLockOffStartsStraightIntoMain() {
		SharedPrefsUtils.putString(RuntimeEnvironment.getApplication(), "SP_DIR_SETTING", "SP_FIELD_GESTURE", "0124");
		ActivityController<GestureSettingActivity> controller = Robolectric.buildActivity(GestureSettingActivity.class).setup();
		GestureSettingActivity setting = controller.get();
		assertEquals("手势密码：已开启", ((TextView) setting.findViewById(R.id.gesture_state_text)).getText().toString());
		assertEquals("修改手势密码", ((TextView) setting.findViewById(R.id.gesture_set_button)).getText().toString());
		// Turning the lock off removes the stored pattern, updates the state text and hides the
		// off button.
		setting.findViewById(R.id.gesture_off_button).performClick();
		assertNull(saved());
		assertEquals("手势密码：未开启", ((TextView) setting.findViewById(R.id.gesture_state_text)).getText().toString());
		assertEquals(View.GONE, setting.findViewById(R.id.gesture_off_button).getVisibility());

		GesturePasswordVerifyActivity lock = Robolectric.buildActivity(GesturePasswordVerifyActivity.class).setup().get();
		// With no pattern stored, the verify screen forwards to MainActivity straight away and
		// finishes.
		assertEquals(MainActivity.class.getName(), started(lock).getComponent().getClassName());
		assertTrue(lock.isFinishing());
	}
}
