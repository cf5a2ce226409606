/*
 * Keeps a preview point's ImageView as the recycled view's tag for GesturePointAdapter.
 */
package com.ea.view;

import android.widget.ImageView;

/**
 * 手势类的点视图持有者
 */
final class GesturePointViewHolder {
	
	final GesturePointAdapter adapter;
	
	ImageView imageView;

	GesturePointViewHolder(final GesturePointAdapter adapter) {
		this.adapter = adapter;
	}
}
