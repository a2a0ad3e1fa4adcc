/*
 * Stores itself in a static field during onCreate, so getInstance returns null only until the
 * application has been created.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.app.Application;

/**
 * The app's Application. It keeps itself reachable for code that has no Context of its own.
 */
public class AndromoApplication extends Application {

	private static AndromoApplication instance;

	public static AndromoApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}
}
