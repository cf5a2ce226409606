package com.ea.view;

import android.view.MotionEvent;
import android.view.View;

import com.ea.utility.ViewUtils;

/**
 * Hides the amount keyboard when touching the tag grid.
 */
final class RecordAddTouchListener implements View.OnTouchListener {

    final RecordAddFragment activity;

    RecordAddTouchListener(RecordAddFragment theActivity) {
        activity = theActivity;
    }

    public final boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ViewUtils.hideKeyboard(activity.getHostContext(), activity.amountEdit);
        }
        // Does not consume the event, so grid item clicks still fire.
        return false;
    }
}
