/*
 * Restyles the edit screen's amount as it is typed: the part before the first dot large and bold,
 * the rest smaller, both in one colour.
 */
package com.ea.view;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.TextAppearanceSpan;

final class RecordEditAmountWatcher implements TextWatcher {

    final RecordEditActivity activity;

    RecordEditAmountWatcher(RecordEditActivity theActivity) {
        activity = theActivity;
    }

    public final void afterTextChanged(Editable s) {
    }

    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // setText below fires this watcher again; since amountBuffer already matches the new text,
        // that second call does nothing, which stops endless recursion.
        if (!activity.amountBuffer.equals(s.toString())) {
            activity.amountBuffer = s.toString();
            int dotIndex = activity.amountBuffer.indexOf(".");
            int endIndex = activity.amountBuffer.length();
            // No dot (-1) or a leading dot (0) styles the whole text as the integer part, e.g.
            // ".5" is all bold.
            if (dotIndex <= 0) {
                dotIndex = endIndex;
            }
            // integer part in bold large text, fraction part in smaller text
            SpannableString styledText = new SpannableString(s);
            TextAppearanceSpan wholeSpan = new TextAppearanceSpan(null, Typeface.BOLD, activity.amountTextSize, activity.amountTextColor, null);
            // For "12.5" the dot is at 2: "12" gets the bold style and ".5" the smaller one.
            styledText.setSpan(wholeSpan, 0, dotIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (dotIndex < activity.amountBuffer.length()) {
                TextAppearanceSpan fractionSpan = new TextAppearanceSpan(null, Typeface.NORMAL, activity.fractionTextSize, activity.amountTextColor, null);
                styledText.setSpan(fractionSpan, dotIndex, activity.amountBuffer.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            activity.amountEdit.setText(styledText);
            // Replacing the text moves the cursor, so it is put back at the end.
            activity.amountEdit.setSelection(activity.amountBuffer.length());
        }
    }
}
