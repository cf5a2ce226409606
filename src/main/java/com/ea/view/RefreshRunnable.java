/*
 * Runs a reload of RecordsFragment's records, posted with a delay by RefreshListener.
 */
package com.ea.view;

final class RefreshRunnable implements Runnable {
	final RefreshListener listener;

	RefreshRunnable(RefreshListener refreshListener) {
		this.listener = refreshListener;
	}

	public final void run() {
		this.listener.fragment.refresh();
	}
}
