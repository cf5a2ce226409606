/*
 * Marks RecordsFragment to reload its records at its next onResume.
 */
package com.ea.view;

final class ResumeRunnable implements Runnable {
	final RefreshListener listener;

	ResumeRunnable(RefreshListener refreshListener) {
		this.listener = refreshListener;
	}

	public final void run() {
		this.listener.fragment.needsRefresh = true;
	}
}
