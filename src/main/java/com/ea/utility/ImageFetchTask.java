/*
 * Runs one image download off the calling thread for AsyncImageLoader. It fetches the bytes,
 * caches them in memory, decodes them, and writes the PNG file cache. It then posts the bitmap,
 * null on failure, as the message obj to the handler.
 */
package com.ea.utility;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class ImageFetchTask implements Runnable {

	private final String url;

	private final LoadRequest request;

	private final Handler handler;

	ImageFetchTask(String url, Handler handler) {
		this.url = url;
		request = null;
		this.handler = handler;
	}

	@Override
	public final void run() {
		byte[] rawData = AsyncImageLoader.downloadBytes(this.url);

		if (rawData != null) {
			AsyncImageLoader.memoryCache.put(this.url, new SoftReference<byte[]>(rawData));
		}

		// Runs even when the download failed; decodeBitmap then returns null and saveBitmap leaves
		// no file.
		Bitmap bitmap = AsyncImageLoader.decodeBitmap(rawData);

		AsyncImageLoader.saveBitmap(this.url, bitmap);

		Message message = handler.obtainMessage(0, bitmap);
		handler.sendMessage(message);
	}
}
