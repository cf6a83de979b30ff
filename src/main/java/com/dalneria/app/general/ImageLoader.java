/*
 * Fetches bitmaps by URL in one of two ways. getBitmap blocks the caller. DisplayImage runs
 * getBitmap on a shared pool of three threads and posts the result to the main thread. Decoded
 * bitmaps stay in a static map for the life of the process, shared by every instance.
 */
package com.dalneria.app.general;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads images and keeps them in a cache shared by every loader, so each URL is fetched once.
 */
public class ImageLoader {

	String TAG = "ImageLoader";
	/**
	 * Entries are only ever added, never removed, so every bitmap fetched stays in memory.
	 */
	private static Map<String, Bitmap> memoryCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	private static ExecutorService executorService = Executors.newFixedThreadPool(3);
	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
	}

	// Blocks while it downloads; returns null when the image can't be had.
	public Bitmap getBitmap(String url) {
		Bitmap bitmap = memoryCache.get(url);
		if (bitmap == null) {
			try {
				InputStream is = new URL(url).openStream();
				bitmap = BitmapFactory.decodeStream(is);
				is.close();
				// A stream that doesn't decode gives null and is not cached, so the next request
				// for that URL goes to the network again.
				if (bitmap != null)
					memoryCache.put(url, bitmap);
			} catch (Exception ex) {
				Log.e(TAG, url, ex);
			}
		}
		return bitmap;
	}

	// Loads off the UI thread and sets the bitmap on it.
	public void DisplayImage(final String url, final ImageView imageView) {
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getBitmap(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// A null bitmap clears whatever the view showed before.
						imageView.setImageBitmap(bitmap);
					}
				});
			}
		});
	}
}
