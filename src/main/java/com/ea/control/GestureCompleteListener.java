package com.ea.control;

/**
 * Told the joined points of a finished gesture, as a string.
 */
public interface GestureCompleteListener {
	/**
	 * The string holds the point indices 0-8 in joining order, one digit each, such as "0125". It
	 * is sent on finger up with at least one point.
	 */
	void onGestureComplete(String password);
}
