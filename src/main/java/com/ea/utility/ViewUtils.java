package com.ea.utility;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * View helpers: keyboard, input setup, sizes and backgrounds.
 */
public final class ViewUtils {

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// If either the input method service or the view is null, nothing happens.
		if (inputManager != null && view != null) {
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * A single-line field whose done key hides the keyboard.
	 */
	public static void setupInput(EditText editText) {
		// Sets the done action. The shared listener is what hides the keyboard.
		editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
		editText.setOnEditorActionListener(new HideKeyboardOnEditorAction());
	}

	/**
	 * A multi-line field whose editor action hides the keyboard.
	 */
	public static void setupEditText(EditText editText) {
		editText.setOnEditorActionListener(new HideKeyboardOnEditorAction());
	}

	public static int dpToPx(Context context, float dp) {
		// Adding 0.5 rounds positive results to the nearest pixel. For example, 38dp at density
		// 2.75 is 104.5, which becomes 105.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * Keeps the view's padding, which a new background would otherwise replace.
	 */
	public static void setBackgroundResource(View view, int resId) {
		// The padding must be read before the background is set.
		int left = view.getPaddingLeft();
		int top = view.getPaddingTop();
		int right = view.getPaddingRight();
		int bottom = view.getPaddingBottom();
		view.setBackgroundResource(resId);
		view.setPadding(left, top, right, bottom);
	}
}
