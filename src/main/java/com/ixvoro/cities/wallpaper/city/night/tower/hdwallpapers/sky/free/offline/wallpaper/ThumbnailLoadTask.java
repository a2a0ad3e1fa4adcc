/*
 * Runs with the BitmapCache as its single parameter. The background step opens the asset through
 * the cache's context, decodes it and stores it in the cache, and the UI-thread step puts the
 * result on the image view. The view is held weakly, so a pending decode does not keep a closed
 * screen's views alive.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the UI thread into the shared cache, then shows it in the image view if
 * the view still waits for that path (its tag).
 */
public class ThumbnailLoadTask extends AsyncTask<BitmapCache, Void, BitmapDrawable> {

	private final WeakReference<ImageView> imageViewRef;
	private final String path;

	public ThumbnailLoadTask(final ImageView imageView, final String path) {
		this.imageViewRef = new WeakReference<ImageView>(imageView);
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(final BitmapCache... caches) {
		final BitmapCache cache = caches[0];
		try {
			final InputStream input = cache.context.getAssets().open(path);
			try {
				final Bitmap bitmap = BitmapFactory.decodeStream(input);
				// A stream that does not decode as an image yields null, and nothing is cached.
				if (bitmap == null) {
					return null;
				}
				final BitmapDrawable drawable = new BitmapDrawable(cache.context.getResources(), bitmap);
				cache.put(path, drawable);
				return drawable;
			} finally {
				input.close();
			}
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	protected void onPostExecute(final BitmapDrawable drawable) {
		final ImageView imageView = imageViewRef.get();
		// A recycled view that was retagged to another path, or whose tag was cleared, fails the
		// equals check and keeps what it shows.
		if (drawable != null && imageView != null && path.equals(imageView.getTag())) {
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
