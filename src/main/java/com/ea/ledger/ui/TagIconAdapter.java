/*
 * Shows tags as an icon grid with one selected cell. That cell loads the icon's "_select"
 * drawable, a highlight background and the selected name colour. Items of tag type "0" are drawn
 * as an add cell instead. setSelectedPosition only moves the index, and getSelectedItem returns
 * the map at that index.
 */
package com.ea.ledger.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.utility.EAMap;
import com.ea.view.R;
import com.ea.wrapper.ListAdapterBase;

/**
 * 图标列表适配器
 */
public final class TagIconAdapter extends ListAdapterBase<EAMap> {
	/**
	 * Defaults to the first cell. Setting it does not redraw the grid.
	 */
	private int selectedPosition = 0;
	
	public TagIconAdapter(Context context) {
		super(context);
	}
	
	public EAMap getSelectedItem() {
		return getItem(selectedPosition);
	}
	
	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagIconHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.tag_icon_item, null);
			holder = new TagIconHolder(this);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_image_view);
			holder.nameText = (TextView)convertView.findViewById(R.id.name_text);
			holder.customText = (TextView)convertView.findViewById(R.id.custom_text_view);
			holder.background = convertView.findViewById(R.id.background_view);
			convertView.setTag(holder);
		} else {
			holder = (TagIconHolder)convertView.getTag();
		}
		EAMap iconInfo = getItem(position);
		String name = iconInfo.getString("tagName");
		String icon = iconInfo.getString("tagIcon");
		String type = iconInfo.getString("tagType");
		holder.nameText.setText(name);
		int resId;
		if (position == selectedPosition) {
			// Example: for an icon named x, the selected cell looks up x_select and the other
			// cells look up x.
			resId = getContext().getResources().getIdentifier(icon + "_select", "drawable", "com.ea.view");
			holder.nameText.setTextColor(getContext().getResources().getColor(R.color.tag_name_selected));
			holder.iconView.setImageResource(resId);
			holder.iconView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.icon_selected_bg));
		} else {
			resId = getContext().getResources().getIdentifier(icon, "drawable", "com.ea.view");
			holder.nameText.setTextColor(getContext().getResources().getColor(R.color.tag_name));
			holder.iconView.setImageResource(resId);
			holder.iconView.setBackgroundDrawable(null);
		}
		// Runs after the selection step, so for type "0" the tag_add image and the cleared
		// backgrounds override whatever that step set.
		if("0".equals(type)){
			// INVISIBLE keeps the name's space in the layout, so add cells stay the same size as
			// the others.
			holder.nameText.setVisibility(View.INVISIBLE);
			holder.iconView.setBackgroundDrawable(null);
			holder.iconView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.tag_add));
			holder.background.setBackgroundDrawable(null);
		}else{
			holder.nameText.setVisibility(View.VISIBLE);
			holder.background.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.tag_cell_bg));
		}
		// Icon names containing "zidy" show the tag name in an overlay whose fixed colour changes
		// with selection. The overlay is hidden for other icons because cells are reused.
		if (!TextUtils.isEmpty(icon) && icon.contains("zidy")) {
			holder.customText.setVisibility(View.VISIBLE);
			holder.customText.setText(name);
			if (position == selectedPosition)
				holder.customText.setTextColor(0xffffffff);
			else 
				holder.customText.setTextColor(0xff56a576);
		} else {
			holder.customText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
