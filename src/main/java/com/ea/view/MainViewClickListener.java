/*
 * Click handler tied to the main activity; its switch on the view id has no cases, so each click
 * falls through to nothing.
 */
package com.ea.view;

import android.view.View;

final class MainViewClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainViewClickListener(MainActivity theActivity) {
        activity = theActivity;
    }

    public final void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }
}
