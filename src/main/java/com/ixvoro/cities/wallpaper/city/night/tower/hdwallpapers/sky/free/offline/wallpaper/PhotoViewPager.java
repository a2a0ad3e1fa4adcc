/*
 * Adds nothing to ViewPager except the package-visible activeView field; the two constructors let
 * it be created in code or inflated from a layout.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo pager. activeView is the page view in use; the screen clears it when the page changes.
 */
public class PhotoViewPager extends ViewPager {

	View activeView;

	public PhotoViewPager(final Context context) {
		super(context);
	}

	public PhotoViewPager(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}
}
