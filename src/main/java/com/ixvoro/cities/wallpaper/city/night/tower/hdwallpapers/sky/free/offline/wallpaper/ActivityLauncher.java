/*
 * Starts the given intent as an activity from the given context; a static-only class that cannot
 * be instantiated.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityLauncher {

	private ActivityLauncher() {
	}

	public static void start(final Context context, final Intent intent) {
		context.startActivity(intent);
	}
}
