/*
 * Delete confirmation handler for the record detail screen: code 1 removes the shown record by its
 * id, flags the change and closes the screen; other codes do nothing.
 */
package com.ea.view;

import android.content.DialogInterface;

final class RecordDeleteDialogListener implements DialogInterface.OnClickListener {

    final RecordDetailActivity activity;

    RecordDeleteDialogListener(RecordDetailActivity theActivity) {
        activity = theActivity;
    }

    public final void onClick(DialogInterface dialogInterface, int id) {
        if (id == 1) {
            activity.dbHelper.deleteRecord(activity.record.getString("recordId"));
            RecordDetailActivity.onRecordDeleted();
            activity.finish();
        }
    }
}
