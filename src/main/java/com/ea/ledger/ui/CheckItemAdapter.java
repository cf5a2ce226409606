/*
 * Draws each EAMap row of a multi-select list as a name and a check icon. On first use it inflates
 * the row and stores a CheckItemHolder in the view's tag, so later binds only rewrite the text and
 * the icon.
 */
package com.ea.ledger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ea.utility.EAMap;
import com.ea.view.R;
import com.ea.wrapper.ListAdapterBase;

/**
 * 多选列表适配器
 */
public final class CheckItemAdapter extends ListAdapterBase<EAMap> {

	public CheckItemAdapter(Context context) {
		super(context);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckItemHolder holder;
		if (convertView == null) {
			holder = new CheckItemHolder(this);
			convertView = getInflater().inflate(R.layout.check_list_item, null);
			holder.nameText = (TextView)convertView.findViewById(R.id.check_name);
			holder.rootView = convertView.findViewById(R.id.root_view);
			holder.checkIcon = (ImageView)convertView.findViewById(R.id.check_icon);
			convertView.setTag(holder);
		} else {
			holder = (CheckItemHolder)convertView.getTag();
		}
		
		EAMap item = getItem(position);
		
		holder.nameText.setText(item.getString("name"));
		// Only the exact string "1" counts as checked. A null or any other value shows the off
		// icon.
		if ("1".equals(item.getString("check"))) {
			holder.checkIcon.setImageResource(R.drawable.check_on);
		} else {
			holder.checkIcon.setImageResource(R.drawable.check_off);
		}
		
		return convertView;
	}

}
