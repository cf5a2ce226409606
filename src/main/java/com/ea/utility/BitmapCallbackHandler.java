/*
 * Delivers a downloaded bitmap from message.obj to its callback, on the thread whose Looper the
 * handler was created on.
 */
package com.ea.utility;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

final class BitmapCallbackHandler extends Handler {

	private final BitmapCallback callback;

	private final String url;

	BitmapCallbackHandler(BitmapCallback callback, String url) {
		super();
		this.callback = callback;
		this.url = url;
	}

	@Override
	public final void handleMessage(Message message) {
		if (callback != null) {
			callback.onBitmapLoaded((Bitmap) message.obj);
		}
	}
}
