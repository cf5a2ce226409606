/*
 * Shows a typed amount with its integer part bold at the full amount size and any fraction part in
 * a normal, smaller style. On each text change it rebuilds the editor's text as a styled string
 * and writes it back to the same field. It shares the last seen plain text with RecordAddFragment
 * through amountText, and that cached value keeps the write-back from looping.
 */
package com.ea.view;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;

final class AmountTextWatcher implements TextWatcher {
	final RecordAddFragment editor;

	AmountTextWatcher(RecordAddFragment fragment) {
		this.editor = fragment;
	}

	public final void afterTextChanged(Editable editable) {
	}

	public final void beforeTextChanged(CharSequence text,
			int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence text,
			int start, int before, int count) {
		// Writing the styled text back with setText fires this callback again with the same
		// characters, so this equality test is what ends that second pass instead of looping
		// forever.
		if (!this.editor.amountText.equals(text.toString())) {
			this.editor.amountText = text.toString();
			int dotIndex = this.editor.amountText.indexOf(".");
			int length = this.editor.amountText.length();
			// The position of the first dot splits the styles, for example "12.5": dotIndex 2, so
			// bold covers 0 to 2 and normal covers 2 to 4. No dot (-1) or a leading dot (0) makes
			// dotIndex the length, so all text is bold and the fraction span is skipped.
			if (dotIndex <= 0)
				dotIndex = length;
			// Integer part in bold, fraction part in the smaller normal style
			SpannableString spannable = new SpannableString(
					text);
			spannable.setSpan(new TextAppearanceSpan(null, Typeface.BOLD,
					this.editor.amountTextSize, this.editor.amountTextColor, null), 0,
					dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			if (dotIndex < this.editor.amountText.length())
				spannable
						.setSpan(new TextAppearanceSpan(null, Typeface.NORMAL,
								this.editor.fractionTextSize, this.editor.amountTextColor,
								null), dotIndex,
								this.editor.amountText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			this.editor.amountEdit.setText(spannable);
			// setText puts the caret back at the start, so it is moved to the end for typing to
			// continue.
			this.editor.amountEdit
					.setSelection(this.editor.amountText.length());
		}
	}
}
