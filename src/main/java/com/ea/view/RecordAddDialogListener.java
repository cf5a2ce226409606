package com.ea.view;

import android.content.DialogInterface;

/**
 * Handles the post-save dialog.
 */
final class RecordAddDialogListener implements DialogInterface.OnClickListener {

    final RecordAddFragment activity;

    RecordAddDialogListener(RecordAddFragment theActivity) {
        activity = theActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == 1) {
            activity.getTabHost().switchTab("records");
        } else if (i == 2) {
            // Clearing the amount runs its watcher, which resets the styled text too; the type and
            // tag stay as they were.
            activity.amountEdit.setText("");
            activity.noteEdit.setText("");
            activity.initDate();
            activity.initTime();
        }
    }
}
