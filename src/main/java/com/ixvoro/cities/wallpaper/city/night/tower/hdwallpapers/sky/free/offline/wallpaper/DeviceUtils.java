/*
 * Static helpers: one builds a share intent from the app name and package, the other asks
 * WallpaperManager whether a wallpaper can be set. It reaches WallpaperManager through the
 * application instance rather than through a passed context.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

/**
 * Answers about the device, and builds the intent that shares the app.
 */
public final class DeviceUtils {

	private DeviceUtils() {
	}

	/** A plain-text ACTION_SEND that names the app and links to it by its package. */
	public static Intent createShareIntent(final Context context) {
		final String appName = context.getString(R.string.app_name);
		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName);
		intent.putExtra(Intent.EXTRA_TEXT, appName + " market://details?id=" + context.getPackageName());
		return intent;
	}

	/** True when this device has no wallpaper, or its user may not change it. */
	public static boolean isWallpaperRestricted() {
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(AndromoApplication.getInstance());
		// Each check runs only on the API level that has it: support from M, the user permission
		// from N. Older devices count as unrestricted.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported())
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed());
	}
}
