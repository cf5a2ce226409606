/*
 * Handles picking a tag type from the dialog list: it shows the type's name, stores its typeId on
 * the activity, marks it selected in the type adapter and closes the dialog.
 */
package com.ea.view;

import android.view.View;
import android.widget.AdapterView;

import com.ea.utility.EAMap;

/**
 * 标签类型项的点击监听
 */
final class TagTypeItemClickListener implements AdapterView.OnItemClickListener {
	
	final TagManageDetailActivity activity;

	TagTypeItemClickListener(TagManageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		EAMap map = (EAMap) parent.getAdapter().getItem(position);
		String tagType = map.getString("typeId");
		String typeName = map.getString("typeName");
		
		this.activity.typeText.setText(typeName); 			// 标签类型名称
		this.activity.tagType = tagType;					// 选择的标签类型ID
		
		// Refreshing after setSelectedId redraws the list so the new selection shows.
		this.activity.typeAdapter.setSelectedId(tagType);
		this.activity.typeAdapter.notifyDataSetChanged();
		
		this.activity.typeDialog.dismiss();
	}
	
}
