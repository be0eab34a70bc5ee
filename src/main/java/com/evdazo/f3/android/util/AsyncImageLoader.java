/*
 * Loads a bitmap for a URL, trying the shared memory cache first. On a miss it shows the loading
 * image, then a pool task downloads, decodes and, when both sizes are set, scales the bitmap. Back
 * on the main thread a null result shows the fail image and skips the callback. A good result is
 * cached if asked and handed to the callback, which sets the view itself.
 */
package com.evdazo.f3.android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

/**
 * Fetches images off the main thread, optionally scaled to a fixed size and kept in memory.
 */
public class AsyncImageLoader {
	/**
	 * The default sizeOf counts entries, so this holds at most 64 bitmaps, shared by every loader
	 * because the field is static.
	 */
	private static LruCache<String, Bitmap> imageCache = new LruCache<String, Bitmap>(64);
	private int width;
	private int height;

	public AsyncImageLoader() {
	}

	/**
	 * If either size is zero or negative, decoded bitmaps are kept at their own size.
	 */
	public AsyncImageLoader(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public interface ImageCallback {
		void imageLoaded(Bitmap imageDrawable);
	}

	public void loadDrawable(final ImageView imageView, int loadingRes, final int failRes,
			final String url, final boolean cache, final ImageCallback callback) {
		// 同一地址按不同尺寸缓存
		final String key = width + "x" + height + url;
		Bitmap cached = imageCache.get(key);
		if (cached != null) {
			callback.imageLoaded(cached);
			return;
		}
		imageView.setImageResource(loadingRes);
		// The shared thread pool lets several rows load at once.
		new AsyncTask<Object, Object, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Object... params) {
				// Any failure (bad URL, network error, undecodable data) ends in null, which
				// onPostExecute turns into the fail image.
				try {
					InputStream in = new URL(url).openStream();
					Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap != null && width > 0 && height > 0) {
						bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
					}
					return bitmap;
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap == null) {
					imageView.setImageResource(failRes);
					return;
				}
				// Failed loads are never cached, so a later call for the same key retries the
				// download.
				if (cache) {
					imageCache.put(key, bitmap);
				}
				callback.imageLoaded(bitmap);
			}
		}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
