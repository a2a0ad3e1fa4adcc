/*
 * Holds one process-wide LRU cache of decoded asset bitmaps, sized in bytes. loadBitmap answers
 * from the cache or starts the caller's ThumbnailLoadTask, which decodes off the UI thread and
 * stores the result through put. The application context kept here is what the task uses to open
 * assets.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.util.LruCache;

/**
 * The bitmap cache that the photo screens share, keyed by asset path. A bitmap not yet cached is
 * decoded by its ThumbnailLoadTask.
 */
public final class BitmapCache {

	private static BitmapCache instance;

	final Context context;
	private final LruCache<String, BitmapDrawable> cache =
			new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(final String path, final BitmapDrawable drawable) {
					return drawable.getBitmap().getByteCount();
				}
			};

	private BitmapCache(final Context context) {
		this.context = context;
	}

	public static synchronized BitmapCache getInstance(final Context context) {
		if (instance == null) {
			instance = new BitmapCache(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or null after starting the task, which shows the bitmap once it
	 * is decoded.
	 */
	public BitmapDrawable loadBitmap(final String path, final ThumbnailLoadTask task) {
		final BitmapDrawable drawable = cache.get(path);
		if (drawable == null) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, this);
		}
		return drawable;
	}

	void put(final String path, final BitmapDrawable drawable) {
		cache.put(path, drawable);
	}
}
