// SKELETON: compile-only, to be written in full by its issue
package com.ea.control.wheel;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
public class WheelView extends View {
	private int current;
	public WheelView(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setViewAdapter(WheelAdapter<?> adapter) { }
	public void setCurrentItem(int index) { current = index; }
	public void setCurrentItem(int index, boolean animated) { current = index; }
	public int getCurrentItem() { return current; }
}
