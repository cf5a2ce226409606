/*
 * Dialog show listener that starts the rotate_loading animation on the given view as soon as the
 * dialog appears, turning that view into a spinning loading indicator.
 */
package com.ea.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

final class ShowAnimationListener implements DialogInterface.OnShowListener {

	private final Context context;

	private final View targetView;

	ShowAnimationListener(Context context, View targetView) {
		this.context = context;
		this.targetView = targetView;
	}

	@Override
	public final void onShow(DialogInterface dialog) {
		Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate_loading);
		// A linear interpolator keeps the rotation speed constant and overrides any interpolator
		// set in the animation resource.
		LinearInterpolator lnInterpolator = new LinearInterpolator();
		rotateAnim.setInterpolator(lnInterpolator);
		targetView.startAnimation(rotateAnim);
	}
	
}
