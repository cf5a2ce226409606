/*
 * Position callback for the edit screen that holds the activity reference but ignores every
 * selected position.
 */
package com.ea.view;

import com.ea.wrapper.AdapterHelper;

final class RecordEditSelectionListener implements AdapterHelper {

    final RecordEditActivity activity;

    RecordEditSelectionListener(RecordEditActivity theActivity) {
        activity = theActivity;
    }

    public final void onPositionSelected(int position) {
    }
}
