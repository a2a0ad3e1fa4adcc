/*
 * Static helpers shared by the screens: one consumes the Up item by finishing the activity, the
 * other reads the photo index layout from the shared preferences named after the package.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.view.MenuItem;

/**
 * Handles the options items that the screens leave to it.
 */
public final class MenuActionHandler {

	/** 1 is the grid, as the photo index lays it out. */
	private static final int GRID_VIEW_TYPE = 1;

	private MenuActionHandler() {
	}

	/** Up closes the screen, back to the one below. Returns false for any other item. */
	public static boolean handleOptionsItem(final Activity activity, final MenuItem item) {
		// Returning true keeps AndromoActivity from passing Up on to the platform's default
		// handling.
		if (item.getItemId() == android.R.id.home) {
			activity.finish();
			return true;
		}
		return false;
	}

	/** The view type kept for the photo index, the grid unless another was stored. */
	public static int getViewType(final Context context) {
		return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE)
				.getInt("view_type", GRID_VIEW_TYPE);
	}
}
