/*
 * Loads images by URL through three tiers: a static map of soft-referenced byte arrays, PNG files
 * on external storage named by the URI-encoded URL, and an HTTP download on a worker thread.
 * dispatchLoad decides under the class lock. When a cache file exists, it fills the memory map if
 * needed, decodes, and calls back on the caller's thread. Otherwise it starts an ImageFetchTask,
 * which downloads, stores the bytes in memory, writes the file via saveBitmap, and posts the
 * bitmap through a BitmapCallbackHandler. memoryCache, decodeBitmap and downloadBytes are shared
 * with that task.
 */
package com.ea.utility;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 异步图片加载器
 * 
 */
public final class AsyncImageLoader {
	/**
	 * Keyed by the raw URL. Values are soft references so the VM may drop the bytes under memory
	 * pressure, which is why readers check both the reference and its referent.
	 */
	static final Map<String, SoftReference<byte[]>> memoryCache = new HashMap<String, SoftReference<byte[]>>();
	/**
	 * decodeBitmap takes the downscaling branch only when both are positive; at zero, images
	 * decode at full size.
	 */
	private static int reqWidth;
	private static int reqHeight;
	static {
		// Creates the cache directory once, at class load, and only if external storage is mounted
		// then.
		if (isSdCardMounted()) {
			File file = new File(getCacheDirectory());
			if (!file.exists())
				file.mkdirs();
		}
	}

	public static void loadBitmap(String imgUrl, BitmapCallback bitmapCallback) {
		dispatchLoad(imgUrl, bitmapCallback);
	}

	/**
	 * Writes the bitmap as lossless PNG over any earlier file for the URL. If any step throws, the
	 * partial file is deleted so dispatchLoad never treats a truncated file as a hit. A null
	 * bitmap throws at compress and so leaves no file.
	 */
	public static void saveBitmap(String imgUrl, Bitmap bmp) {
		if (isSdCardMounted()) {
			FileOutputStream os = null;
			try {
				File cacheFile = getCacheFile(imgUrl);
				if (!cacheFile.exists()) {
					cacheFile.createNewFile();
				}

				os = new FileOutputStream(cacheFile);
				bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
				os.flush();
				os.close();
			} catch (Exception e) {
				File cacheFile = getCacheFile(imgUrl);
				if (cacheFile.exists()) {
					cacheFile.delete();
				}
			}
		}
	}

	private static void dispatchLoad(String imgUrl, BitmapCallback bitmapCallback) {
		synchronized (AsyncImageLoader.class) {
			boolean exists = true;
			// Without external storage there is no file cache to check, so every call falls
			// through to a download.
			if (!isSdCardMounted()) {
				exists = false;
				Log.d("GTGJ_AsyncImageLoader", "没有发现SD卡");
			} else {
				exists = getCacheFile(imgUrl).exists();
			}
			if (exists) {
				// The file exists, but its bytes may never have been loaded or may have been
				// reclaimed by the GC, so they are reread from disk.
				boolean cached = memoryCache.containsKey(imgUrl) && memoryCache.get(imgUrl) != null && memoryCache.get(imgUrl).get() != null;
				if (!cached) {
					InputStream is = openCacheStream(imgUrl);
					byte[] imgData = TextConverter.readStreamToBytes(is);
					if (imgData != null) {
						memoryCache.put(imgUrl, new SoftReference<byte[]>(imgData));
					}
				}

				// Reread from the map because on a memory hit the branch above was skipped. If the
				// file could not be read, nothing is decoded and the callback is not called.
				SoftReference<byte[]> imgData = memoryCache.get(imgUrl);
				byte[] data;
				if (imgData != null && (data = imgData.get()) != null) {
					Bitmap bmp = decodeBitmap(data);
					if (bitmapCallback != null)
						bitmapCallback.onBitmapLoaded(bmp);
				}
			} else {
				// Start a new thread to download image data
				BitmapCallbackHandler handler = new BitmapCallbackHandler(bitmapCallback, imgUrl);
				ImageFetchTask imageFetchTask = new ImageFetchTask(imgUrl, handler);
				Thread thread = new Thread(imageFetchTask);
				thread.start();
			}
		}
	}

	/**
	 * Reads the whole response body in 4 KB chunks. An empty URL returns null. A failure before
	 * the byte buffer exists also returns null. A failure after it returns whatever was read so
	 * far, possibly an empty array.
	 */
	static byte[] downloadBytes(String imgUrl) {
		if (TextUtils.isEmpty(imgUrl)) {
			Log.d("GTGJ_AsyncImageLoader", "url为空，拒绝去网络请求图片");
			return null;
		}
		InputStream is = null;
		ByteArrayOutputStream baos = null;
		try {
			URL url = new URL(imgUrl);
			HttpURLConnection con = (HttpURLConnection) url.openConnection();
			is = new BufferedInputStream(con.getInputStream());
			@SuppressWarnings("unused")
			int totalLen = con.getContentLength();
			byte[] buffer = new byte[1024 * 4];
			baos = new ByteArrayOutputStream();
			int len;
			while ((len = is.read(buffer)) > 0) {
				baos.write(buffer, 0, len);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if (is != null)
					is.close();
				if (baos != null)
					baos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return baos == null ? null : baos.toByteArray();
	}

	/**
	 * Returns null for null input. With a target size, a bounds-only pass reads the dimensions and
	 * a factor is taken from the shorter side. For example, a 1600x1200 image with target 400x300
	 * gives round(1200/300)=4, which exceeds 2, so the final decode uses RGB_565.
	 */
	static Bitmap decodeBitmap(byte[] rawData) {
		if (rawData == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPurgeable = true;
		if (reqWidth > 0 && reqHeight > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(rawData, 0, rawData.length, options);
			
			final int reqW = reqWidth;   
		    final int reqH = reqHeight;   
		    int inSampleSize = 1;   
		    int width = options.outWidth;
		    int height = options.outHeight;
		    if (height > reqH || width > reqW) {   
		          if (width > height) {
		             inSampleSize = Math.round((float)height / (float)reqH);   
		          } else {   
		             inSampleSize = Math.round((float)width / (float)reqW);   
		          }
		    }
			if (inSampleSize > 2) {
				options.inPreferredConfig = Bitmap.Config.RGB_565;
			}
			options.inJustDecodeBounds = false;
		}
		return BitmapFactory.decodeByteArray(rawData, 0, rawData.length, options);
	}

	private static String getCacheDirectory() {
		StringBuilder sb = new StringBuilder();
		// Without external storage the prefix is empty, so the path starts at the separator;
		// callers check mounting before using it.
		sb.append(isSdCardMounted() ? Environment.getExternalStorageDirectory().toString() : "");
		sb.append(File.separator).append("EasyAccount").append(File.separator);
		sb.append("imgCache");
		return sb.toString();
	}

	/**
	 * URI-encoding turns slashes, colons and query characters into percent escapes, so the whole
	 * URL becomes a single file name inside the cache directory.
	 */
	private static File getCacheFile(String imgUrl) {
		imgUrl = Uri.encode(imgUrl);
		StringBuilder sb = new StringBuilder();
		sb.append(getCacheDirectory()).append(File.separator).append(imgUrl);
		return new File(sb.toString());
	}

	/**
	 * Returns null, after printing the stack trace, when the file cannot be opened.
	 */
	private static InputStream openCacheStream(String imgUrl) {
		InputStream is = null;
		try {
			is = new FileInputStream(getCacheFile(imgUrl));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	
	private static boolean isSdCardMounted() {
		return android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
	}

}
