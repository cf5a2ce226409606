/*
 * Adapter for the gesture setup page's preview, with one plain ImageView for each entry in the
 * activity's points list. A point in state 1 gets the selected background and any other state gets
 * the plain one. Callers call notifyDataSetChanged after changing states.
 */
package com.ea.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 手势类的点数据适配器
 */
final class GesturePointAdapter extends BaseAdapter {
	
	final GesturePasswordSetActivity activity;

	private Context context;

	public GesturePointAdapter(final GesturePasswordSetActivity activity, final Context context) {
		super();
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final int getCount() {
		// A null list counts as empty, so getView, which reads points directly, is never asked for
		// a position.
		return this.activity.points != null ? this.activity.points.size() : 0;
	}

	@Override
	public final Object getItem(final int index) {
		// Returns null, instead of throwing, when the list is missing or the index is at or past
		// its end.
		return (this.activity.points == null || this.activity.points.size() <= index) ? null
				: this.activity.points.get(index);
	}

	@Override
	public final long getItemId(final int index) {
		return index;
	}

	@Override
	@SuppressWarnings("deprecation")
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		GesturePointViewHolder holder;
		if (convertView == null) {
			final ImageView imageView = new ImageView(this.context);
			convertView = imageView;
			
			holder = new GesturePointViewHolder(this);
			holder.imageView = imageView;
			
			convertView.setTag(holder);
		} else {
			holder = (GesturePointViewHolder) convertView.getTag();
		}

		if (this.activity.points.get(position).getState() == 1) {
			holder.imageView
					.setBackgroundResource(R.drawable.drag_node_style_selected);
		} else {
			holder.imageView
					.setBackgroundResource(R.drawable.drag_node_style_pure);
		}

		return convertView;
	}
}
