/*
 * Tag grid click handler for the add screen: the trailing add cell opens tag creation, any other
 * cell becomes the selected tag and the grid redraws to show it.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

final class RecordAddTagClickListener implements AdapterView.OnItemClickListener {

    final RecordAddFragment fragment;

    RecordAddTagClickListener(RecordAddFragment recordAddFragment) {
        fragment = recordAddFragment;
    }

    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // the "0" entry is the trailing "add tag" cell
        if ("0".equals(fragment.tagAdapter.getItems().get(position).getString("tagType"))) {
            RecordAddFragment.openTagManageAdd(fragment);
        } else {
            fragment.tagAdapter.setSelectedPosition(position);
            fragment.tagAdapter.notifyDataSetChanged();
        }
    }
}
