/*
 * Receives a loaded image; the bitmap may be null when download or decoding failed.
 */
package com.ea.utility;

import android.graphics.Bitmap;

public interface BitmapCallback {
	void onBitmapLoaded(Bitmap bitmap);
}
