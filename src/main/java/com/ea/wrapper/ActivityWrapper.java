package com.ea.wrapper;

import android.app.Activity;
import android.content.Context;

/**
 * Base of the app's activities.
 */
public class ActivityWrapper extends Activity {

	/**
	 * Returns the activity itself, for holders that need a Context.
	 */
	public Context getContext() {
		return this;
	}
}
