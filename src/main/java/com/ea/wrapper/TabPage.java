/*
 * Abstract base for a pager page fragment: subclasses supply the content view that findView and
 * findViewById search, and build their tab header, which is made once and cached; the host getters
 * return the attached activity, one of them cast to MainActivity.
 */
package com.ea.wrapper;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ea.view.MainActivity;

/**
 * A page of the main screen's pager; it also makes the header view of its tab.
 */
public abstract class TabPage extends Fragment {
	private View tabView;

	protected abstract View getContentView();

	public abstract View createTabView(Context context);

	public View getTabView(Context context) {
		// Built on the first call only; later calls reuse it and ignore the context they pass.
		if (tabView == null) {
			tabView = createTabView(context);
		}
		return tabView;
	}

	public AdapterHelper getAdapterHelper() {
		return null;
	}

	public MainActivity getTabHost() {
		return (MainActivity) getActivity();
	}

	public Context getHostContext() {
		return getActivity();
	}

	public Activity getHostActivity() {
		return getActivity();
	}

	public View findView(int id) {
		return getContentView().findViewById(id);
	}

	public View findViewById(int id) {
		return findView(id);
	}
}
