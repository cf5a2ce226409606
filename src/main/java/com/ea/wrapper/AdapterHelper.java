package com.ea.wrapper;

/**
 * Callback a page or adapter hands out: data-change events and selected positions.
 */
public interface AdapterHelper {

	/**
	 * Both methods default to no-ops, so an implementer overrides only what it needs.
	 */
	default void onEvent(int event) {
	}

	default void onPositionSelected(int position) {
	}
}
