/*
 * Runs as a Robolectric test, either under a test runner or from main through JUnitCore, which
 * exits with status 0 on success and 1 otherwise. start builds each activity with the intent the
 * previous one started, stopping at the first that is not finishing, then idles the main looper.
 * It then walks the decor view depth first, printing visible non-empty texts, and draws it into a
 * bitmap using native graphics mode so the PNG holds rendered pixels.
 */
package com.ea.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app's launcher activity under Robolectric, follows the activities it starts, prints
 * the texts of the screen it lands on and saves that screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {

	public static void main(String[] args) {
		Result result = JUnitCore.runClasses(AppLauncher.class);
		// Failure traces go to stderr before the exit code is set.
		result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		Activity activity = Robolectric.buildActivity(GesturePasswordVerifyActivity.class).setup().get();
		Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
		// The chain is followed only while the current activity is finishing; an activity that
		// starts another but stays open is the screen reported.
		while (next != null && activity.isFinishing()) {
			// The next class is resolved by name so it can be built with that same intent and its
			// extras.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, next).setup().get();
			next = Shadows.shadowOf(activity).getNextStartedActivity();
		}
		// Runs posted work so the final screen is settled before its texts and pixels are read.
		ShadowLooper.idleMainLooper();
		View root = activity.getWindow().getDecorView();
		System.out.println("Screen: " + activity.getClass().getSimpleName());
		printTexts(root);
		// The bitmap takes the decor view's size from the layout done during setup.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + png.getAbsolutePath());
	}

	private static void printTexts(View view) {
		// Returning here also skips the view's whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only non-empty texts with some area on screen are printed.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0 && view.getGlobalVisibleRect(new Rect())) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
