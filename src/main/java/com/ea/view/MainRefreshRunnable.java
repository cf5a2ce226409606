/*
 * Task that, when run, asks the main activity to refresh its content.
 */
package com.ea.view;

final class MainRefreshRunnable implements Runnable {

    final MainActivity activity;

    MainRefreshRunnable(MainActivity theActivity) {
        activity = theActivity;
    }

    public final void run() {
        activity.refreshContent();
    }
}
