/*
 * Lists type maps by "typeName" and gives the selected icon to the row whose "typeId" matches the
 * id passed to setSelectedId. Each bind also sets the row's divider background from its position.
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
 * 分类列表适配器
 */
public final class TypeListAdapter extends ListAdapterBase<EAMap> {
	/**
	 * Starts empty, and an empty id matches no row, so nothing is marked until an id is set.
	 */
	private String selectedId = "";
	/**
	 * A positive value here or in defaultIcon replaces the matching drawable; 0 keeps
	 * type_selected or type_unselected.
	 */
	private int selectedIcon = 0;
	private int defaultIcon = 0;
	
	public TypeListAdapter(Context context) {
		super(context);
	}
	
	public void setSelectedId(String id) {
		this.selectedId = id;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TypeHolder holder;
		if (convertView == null) {
			holder = new TypeHolder(this);
			convertView = getInflater().inflate(R.layout.type_list_item, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.name_text);
			holder.iconView = (ImageView)convertView.findViewById(R.id.icon_view);
			holder.divider = convertView.findViewById(R.id.divider);
			convertView.setTag(holder);
		} else {
			holder = (TypeHolder)convertView.getTag();
		}
		
		EAMap item = getItem(position);
		String name = item.getString("typeName");
		String typeId = item.getString("typeId");
		// Ids are compared as exact strings, so selectedId "3" matches only a typeId of "3".
		if (!TextUtils.isEmpty(selectedId) && typeId.equals(selectedId))
			holder.iconView.setImageResource(selectedIcon > 0 ? selectedIcon : R.drawable.type_selected);
		else
			holder.iconView.setImageResource(defaultIcon > 0 ? defaultIcon : R.drawable.type_unselected);
		// the last row gets the closing background instead of a divider
		if (position == this.getItems().size() - 1)
			holder.divider.setBackgroundResource(R.drawable.list_last_bg);
		else
			holder.divider.setBackgroundResource(R.drawable.list_divider);
		// Sets the name last, after the icon and divider are chosen, using the same item map.
		holder.nameText.setText(name);
		
		return convertView;
	}

}
