package com.ea;

import com.ea.storage.DBHelper;
import com.ea.utility.DialogUtils;
import com.ea.wrapper.ApplicationWrapper;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Clears the app's static state that outlives a Robolectric test: the database singleton, the
 * tracked confirm dialog and the registered data-change helpers.
 */
public final class TestSupport {

	/**
	 * Call before every test. The open database is closed before the singleton is cleared, so its
	 * connection is not left open.
	 */
	public static void reset() throws Exception {
		Field instance = DBHelper.class.getDeclaredField("_instance");
		instance.setAccessible(true);
		if (instance.get(null) != null) {
			((DBHelper) instance.get(null)).close();
		}
		instance.set(null, null);
		set(DialogUtils.class, "currentDialog", null);
		Field helpers = ApplicationWrapper.class.getDeclaredField("helpers");
		helpers.setAccessible(true);
		((List<?>) helpers.get(null)).clear();
	}

	/**
	 * Sets a static field by name, even a private one; throws NoSuchFieldException if no such
	 * field is declared.
	 */
	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
