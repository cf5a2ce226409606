/*
 * Handles the buttons of the dialog shown after a record is saved on the add screen.
 */
package com.ea.view;

import android.content.DialogInterface;

final class RecordAddDialogListener implements DialogInterface.OnClickListener {

    final RecordAddFragment fragment;

    RecordAddDialogListener(RecordAddFragment recordAddFragment) {
        fragment = recordAddFragment;
    }

    public final void onClick(DialogInterface dialogInterface, int which) {
        // Code 1 switches to the records tab; code 2 clears amount and note and resets date and
        // time to now for the next entry; other codes do nothing.
        if (which == 1) {
            fragment.getTabHost().switchTab("records");
        } else if (which == 2) {
            fragment.amountEdit.setText("");
            fragment.noteEdit.setText("");
            fragment.initDate();
            fragment.initTime();
        }
    }
}
