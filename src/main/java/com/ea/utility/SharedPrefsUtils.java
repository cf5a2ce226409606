/*
 * Reads and writes single string values in a private SharedPreferences file named by the caller.
 * An empty value is treated as a request to delete the key.
 */
package com.ea.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public final class SharedPrefsUtils {

	public static String getString(Context context, String sharedPref, String key) {
		SharedPreferences prefs = context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE);
		return prefs.getString(key, null);
	}

	public static void putString(Context context, String sharedPref, String key, String value) {
		// A null or empty value removes the key instead of storing "", so a later getString
		// returns null for it. commit writes synchronously before returning.
		if (TextUtils.isEmpty(value)) {
			SharedPreferences prefs = context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE);
			prefs.edit().remove(key).commit();
		} else {
			SharedPreferences prefs = context.getSharedPreferences(sharedPref, Context.MODE_PRIVATE);
			prefs.edit().putString(key, value).commit();
		}
	}

}
