// SKELETON: compile-only, to be written in full by its issue
package com.ea.control.wheel;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
public class WheelAdapter<T> {
	public WheelAdapter(Context context, T[] items) { }
	public View getView(int index, View convertView, ViewGroup parent) { return null; }
	protected void styleText(TextView view) { }
}
