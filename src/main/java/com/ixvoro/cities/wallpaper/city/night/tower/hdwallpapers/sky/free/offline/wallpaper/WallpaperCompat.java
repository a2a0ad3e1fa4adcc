/*
 * Asks the package manager, through the application instance, whether any activity resolves an
 * image set-as intent or the system wallpaper picker, and can start that picker. openAlternative
 * does no check of its own; hasAlternative tells whether the picker intent resolves.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.app.Activity;
import android.content.Intent;

/**
 * What the platform offers for setting a wallpaper besides a direct WallpaperManager call.
 */
public final class WallpaperCompat {

	private WallpaperCompat() {
	}

	/** Whether some app takes an image to "set as" (ACTION_ATTACH_DATA). */
	public static boolean isChooserSupported() {
		return resolves(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
	}

	/** Whether the system has a wallpaper picker (ACTION_SET_WALLPAPER). */
	public static boolean hasAlternative() {
		return resolves(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	public static void openAlternative(final Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}

	private static boolean resolves(final Intent intent) {
		// resolveActivity returns null when no activity matches, which makes the answer false.
		return intent.resolveActivity(AndromoApplication.getInstance().getPackageManager()) != null;
	}
}
