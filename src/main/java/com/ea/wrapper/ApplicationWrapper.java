package com.ea.wrapper;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Application of the app; passes data-change events to the registered tab pages' helpers.
 */
public class ApplicationWrapper extends Application {

	/**
	 * Static, so this list lives as long as the process does.
	 */
	private static final List<AdapterHelper> helpers = new ArrayList<>();

	public static void register(AdapterHelper helper) {
		// Null is ignored. Duplicates are kept, and each copy receives every event.
		if (helper != null) {
			helpers.add(helper);
		}
	}

	public static void unregister(AdapterHelper helper) {
		helpers.remove(helper);
	}

	public static void setDataChanged(int event) {
		// Iterates over a copy, so a helper may unregister during an event.
		for (AdapterHelper helper : new ArrayList<>(helpers)) {
			helper.onEvent(event);
		}
	}
}
