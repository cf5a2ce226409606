/*
 * Hides the amount field's soft keyboard when a touch starts on the watched view; returning false
 * leaves the event to the view, so scrolling and clicks still work.
 */
package com.ea.view;

import android.view.MotionEvent;
import android.view.View;

import com.ea.utility.ViewUtils;

final class RecordAddTouchListener implements View.OnTouchListener {

    final RecordAddFragment fragment;

    RecordAddTouchListener(RecordAddFragment recordAddFragment) {
        fragment = recordAddFragment;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewUtils.hideKeyboard(fragment.getHostContext(), fragment.amountEdit);
        }
        return false;
    }
}
