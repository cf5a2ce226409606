// SKELETON: compile-only, to be written in full by its issue
package com.ea.control;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
public class GesturePassWordView extends View {
	public GesturePassWordView(Context context, AttributeSet attrs) { super(context, attrs); }
	public void reset(long delay) { }
	public static class Point {
		private int state;
		public void setState(int state) { this.state = state; }
		public int getState() { return state; }
	}
}
