/*
 * Fetches a remote config text over HTTP, posts it through the about screen's back button so
 * parsing runs on that view's thread, then quits the calling thread's looper.
 */
package com.ea.view;

import android.os.Looper;

import com.ea.net.HttpFetcher;

final class AboutLoader implements Runnable {

    final AboutActivity activity;

    AboutLoader(AboutActivity theActivity) {
        activity = theActivity;
    }

    public final void run() {
        String url = "http://cdn.app-host.example/files/tuijian.conf";
        String result = HttpFetcher.fetch(url);
        activity.backButton.post(new ParseCategoriesRunnable(this,result));
        // The one job is done, so the loader thread ends.
        Looper.myLooper().quit();
    }
}
