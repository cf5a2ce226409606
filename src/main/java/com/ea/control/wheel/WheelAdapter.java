package com.ea.control.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Makes the item views a WheelView draws: one text line per item of the array.
 */
public class WheelAdapter<T> {
	private final Context context;
	private final T[] items;

	public WheelAdapter(Context context, T[] items) {
		this.context = context;
		this.items = items;
	}

	public int getItemsCount() {
		return items == null ? 0 : items.length;
	}

	/**
	 * Reuses convertView when it is a TextView; null for an index out of range.
	 */
	public View getView(int index, View convertView, ViewGroup parent) {
		// WheelView asks for rows beyond both ends, and returning null leaves those rows blank.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// A convertView that is not a TextView is not reused.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		styleText(view);
		view.setText(String.valueOf(items[index]));
		return view;
	}

	protected void styleText(TextView view) {
		view.setTextColor(0xFF333333);
		view.setTextSize(20);
		view.setGravity(Gravity.CENTER);
		view.setLines(1);
		// The 10dp padding sets the item height, which WheelView measures from item 0.
		int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
		view.setPadding(0, padding, 0, padding);
	}
}
