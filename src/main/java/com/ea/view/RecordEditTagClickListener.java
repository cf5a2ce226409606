/*
 * Tag grid click handler for the edit screen: the trailing add cell opens tag creation, any other
 * cell becomes the selected tag and the grid redraws to show it.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

final class RecordEditTagClickListener implements AdapterView.OnItemClickListener {

    final RecordEditActivity activity;

    RecordEditTagClickListener(RecordEditActivity theActivity) {
        activity = theActivity;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the "0" entry is the trailing "add tag" cell
        if ("0".equals(activity.tagAdapter.getItems().get(position).getString("tagType"))) {
            RecordEditActivity.openTagManageAdd(activity);
        } else {
            activity.tagAdapter.setSelectedPosition(position);
            activity.tagAdapter.notifyDataSetChanged();
        }
    }
}
