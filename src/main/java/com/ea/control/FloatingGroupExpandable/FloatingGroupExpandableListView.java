// SKELETON: compile-only, to be written in full by its issue
package com.ea.control.FloatingGroupExpandable;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;
public class FloatingGroupExpandableListView extends ExpandableListView {
	public FloatingGroupExpandableListView(Context context, AttributeSet attrs) { super(context, attrs); }
	public void setAdapter(WrapperExpandableListAdapter adapter) { super.setAdapter(adapter.getWrappedList()); }
}
