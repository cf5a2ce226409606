/*
 * Applies the tag type picked in the add screen's type dialog. It shows the type name, stores the
 * id in the activity, marks the row and closes the dialog.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

import com.ea.utility.EAMap;

final class TagTypeClickListener implements AdapterView.OnItemClickListener {
	final TagManageAddActivity activity;

	TagTypeClickListener(TagManageAddActivity addActivity) {
		this.activity = addActivity;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		EAMap item = (EAMap) parent.getAdapter()
				.getItem(position);
		String typeId = item.getString("typeId");
		String typeName = item.getString("typeName");
		this.activity.typeText.setText(typeName);
		// The id kept in type is separate from the shown name. typeText shows the name, and the
		// adapter marks the row by the id.
		this.activity.type = typeId;
		this.activity.typeAdapter.setSelectedId(typeId);
		this.activity.typeAdapter.notifyDataSetChanged();
		this.activity.typeDialog.dismiss();
	}
}
