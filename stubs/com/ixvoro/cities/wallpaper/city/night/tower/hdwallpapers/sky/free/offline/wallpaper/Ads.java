/*
 * Stand-in for the app's ad settings: only the ad kind that the screens name.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

public final class Ads {

	private Ads() {
	}

	public enum AdConfig {
		CONTENT
	}
}
