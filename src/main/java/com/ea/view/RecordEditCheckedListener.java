/*
 * Type toggle for the edit screen: checked sets type "1", unchecked "2", then the tag grid is
 * filtered again for the new type.
 */
package com.ea.view;

import android.widget.CompoundButton;

final class RecordEditCheckedListener implements CompoundButton.OnCheckedChangeListener {

    final RecordEditActivity activity;

    RecordEditCheckedListener(RecordEditActivity theActivity) {
        activity = theActivity;
    }

    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        activity.recordType = isChecked ? "1" : "2";
        activity.filterTagsByType();
    }
}
