// SKELETON: compile-only, to be written in full by its issue
package com.ea.control.FloatingGroupExpandable;
import android.widget.BaseExpandableListAdapter;
public class WrapperExpandableListAdapter {
	private final BaseExpandableListAdapter wrapped;
	public WrapperExpandableListAdapter(BaseExpandableListAdapter adapter) { wrapped = adapter; }
	public BaseExpandableListAdapter getWrappedList() { return wrapped; }
}
