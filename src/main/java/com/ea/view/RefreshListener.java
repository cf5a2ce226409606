package com.ea.view;

import com.ea.wrapper.AdapterHelper;

final class RefreshListener implements AdapterHelper {
	final RecordsFragment fragment;

	RefreshListener(RecordsFragment recordsFragment) {
		this.fragment = recordsFragment;
	}

	// 1 reloads the records shortly, 2 defers the reload to the next resume
	@Override
	public final void onEvent(int event) {
		// The delay is 500 ms, after the list view's message queue.
		if (1 == event)
			this.fragment.expandableList.postDelayed(new RefreshRunnable(
					this), 500L);
		else if (2 == event)
			this.fragment.expandableList.post(new ResumeRunnable(this));
	}
}
