/*
 * Receives the adapter position of a tapped row, which can be NO_POSITION.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

/**
 * Told which list position was tapped.
 */
public interface ItemClickListener {

	void onItemClick(int position);
}
