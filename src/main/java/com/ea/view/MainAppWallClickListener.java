/*
 * Click handler on the main screen that starts the app wall activity, using the main activity as
 * the launching context.
 */
package com.ea.view;

import android.content.Intent;
import android.view.View;

import com.ea.ad.AppWallActivity;

final class MainAppWallClickListener implements View.OnClickListener {

    final MainActivity activity;

    MainAppWallClickListener(MainActivity theActivity) {
        activity = theActivity;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(activity, AppWallActivity.class);
        activity.startActivity(intent);
    }
}
