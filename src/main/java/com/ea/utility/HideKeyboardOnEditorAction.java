/*
 * Editor-action listener that hides the soft keyboard of the view's window when the user presses
 * Enter or the Done action.
 */
package com.ea.utility;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class HideKeyboardOnEditorAction implements TextView.OnEditorActionListener {

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL is the action id reported for the Enter key, and IME_ACTION_DONE is the
		// keyboard's Done button.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager inputManager = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (inputManager.isActive()) {
				inputManager.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
		}
		// Returning false leaves the action unconsumed, so the view still applies its default
		// handling.
		return false;
	}
	
}
