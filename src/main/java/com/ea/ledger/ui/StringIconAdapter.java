/*
 * Shows icon names in a list where one position is selected. The selected cell loads the name's
 * "_select" drawable over a highlight background, and the other cells load the plain drawable with
 * no background. setSelectedPosition moves the index, and getSelectedName returns the string at
 * that index.
 */
package com.ea.ledger.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.view.R;
import com.ea.wrapper.ListAdapterBase;

/**
 * 图标列表适配器
 */
public final class StringIconAdapter extends ListAdapterBase<String> {
	/**
	 * Starts at 0, so the first icon is selected by default. Changing it does not redraw the rows
	 * by itself.
	 */
	private int selectedPosition = 0;
	
	public StringIconAdapter(Context context) {
		super(context);
	}
	
	public String getSelectedName() {
		return this.getItems().get(selectedPosition);
	}
	
	public void setSelectedPosition(int pos) {
		this.selectedPosition = pos;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StringIconHolder holder;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.string_icon_item, null);
			holder = new StringIconHolder(this);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_image_view);
			holder.nameText = (TextView)convertView.findViewById(R.id.custom_text_view);
			convertView.setTag(holder);
		} else {
			holder = (StringIconHolder)convertView.getTag();
		}
		String icon = getItem(position);
		if (position == selectedPosition) {
			// Example: an icon named x loads drawable x_select here and x in the else branch; a
			// name with no matching drawable resolves to 0.
			int resId = getContext().getResources().getIdentifier(icon + "_select", "drawable", "com.ea.view");
			holder.iconView.setImageResource(resId);
			holder.iconView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.icon_selected_bg));
		} else {
			int resId = getContext().getResources().getIdentifier(icon, "drawable", "com.ea.view");
			holder.iconView.setImageResource(resId);
			holder.iconView.setBackgroundDrawable(null);
		}
		// Shows the text view only for names containing "zidy", using one fixed colour when
		// selected and another otherwise. It is hidden in the other case because rows are reused.
		if (!TextUtils.isEmpty(icon) && icon.contains("zidy")) {
			holder.nameText.setVisibility(View.VISIBLE);
			if (position == selectedPosition)
				holder.nameText.setTextColor(0xffffffff);
			else 
				holder.nameText.setTextColor(0xff56a576);
		} else {
			holder.nameText.setVisibility(View.GONE);
		}
		
		return convertView;
	}

}
