/*
 * Hides the edit screen's amount keyboard through the application context when a touch begins;
 * returning false lets the touched view still handle the event.
 */
package com.ea.view;

import android.view.MotionEvent;
import android.view.View;

import com.ea.utility.ViewUtils;

final class RecordEditTouchListener implements View.OnTouchListener {

    final RecordEditActivity activity;

    RecordEditTouchListener(RecordEditActivity theActivity) {
        activity = theActivity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        // The keyboard hides once per touch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewUtils.hideKeyboard(activity.getApplicationContext(), activity.amountEdit);
        }
        return false;
    }
}
