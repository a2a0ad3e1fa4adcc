/*
 * Stand-in for the app's ad loader: no ad network is rebuilt here. Each call loads nothing and
 * leaves the screen's ad layout empty, so every screen runs without ads.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {

	private AdLoader() {
	}

	public static void load(final Activity activity, final LinearLayout adLayout, final Ads.AdConfig config) {
	}

	public static void loadAd(final Activity activity, final LinearLayout adLayout) {
		load(activity, adLayout, Ads.AdConfig.CONTENT);
	}

	public static void loadContentAd(final Activity activity, final LinearLayout adLayout) {
		load(activity, adLayout, Ads.AdConfig.CONTENT);
	}

	public static void onActivityCreated() {
	}
}
