/*
 * Bitmap-loading callback for the about screen: when the loader delivers a bitmap, it is shown in
 * the image view passed in at construction.
 */
package com.ea.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.ea.utility.BitmapCallback;

/**
 * 关于页面的图片加载回调
 */
final class AboutImageCallback implements BitmapCallback {
	
	final AboutActivity activity;
	
	private final ImageView imageView;
	
	AboutImageCallback(final AboutActivity activity, final ImageView imageView) {
		this.activity = activity;
		this.imageView = imageView;
	}

	@Override
	public final void onBitmapLoaded(final Bitmap bitmap) {
		this.imageView.setImageBitmap(bitmap);
	}
}
