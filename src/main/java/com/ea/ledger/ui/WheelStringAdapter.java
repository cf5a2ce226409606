/*
 * Supplies a string array to a wheel picker. Both overrides pass straight to WheelAdapter, so the
 * rows and their text styling are the base class's.
 */
package com.ea.ledger.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ea.control.wheel.WheelAdapter;

public final class WheelStringAdapter extends WheelAdapter<String> {
	
	public WheelStringAdapter(Context context, String[] items) {
		super(context, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	protected void styleText(TextView text) {
		super.styleText(text);
	}

}
