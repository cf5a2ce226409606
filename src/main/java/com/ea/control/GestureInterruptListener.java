package com.ea.control;

/**
 * Told when a new gesture starts over a shown result.
 */
public interface GestureInterruptListener {
	/**
	 * This is called on finger down only while the previous pattern is still shown.
	 */
	void onGestureInterrupt();
}
