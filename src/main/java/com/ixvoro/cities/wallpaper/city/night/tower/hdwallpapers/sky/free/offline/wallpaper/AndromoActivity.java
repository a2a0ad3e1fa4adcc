/*
 * Base screen whose onCreate runs a fixed sequence through its subclass hooks: the theme, then the
 * platform's own setup, then the content, title and Up button. Subclasses supply the class list,
 * title, layout and type, and may mark themselves as home or detail screens. That choice decides
 * whether Up shows and which theme applies. Options items go to MenuActionHandler first, and only
 * the ones it declines reach the platform's default handling.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the screen's theme, content and title, shows Up on screens other
 * than home, and hands the options items it does not handle to MenuActionHandler.
 */
public abstract class AndromoActivity extends AppCompatActivity {

	/** The screens' relative class names, as the dashboard lists them. */
	public abstract String[] getActivityClasses();

	protected abstract String getActivityTitle();

	protected abstract void setContentLayout();

	protected abstract String getActivityType();

	protected boolean isHomeActivity() {
		return false;
	}

	protected boolean isDetailActivity() {
		return false;
	}

	/** Detail screens get the unpinned detail theme unless they map it to another. */
	protected int getThemeStyle() {
		return isDetailActivity() ? R.style.DetailOverrides_UnpinnedNoImage : R.style.AppTheme;
	}

	/** Whether a helper took this screen over; such a screen closes itself. */
	protected boolean isHandledByHelper() {
		return false;
	}

	/** The base loads no ad of its own; screens that show one load it again here. */
	public void refreshAds() {
	}

	protected void setActivityTitle(final int titleResId) {
		setTitle(titleResId);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The theme is set before super.onCreate so the window and action bar are built with it.
		setTheme(getThemeStyle());
		super.onCreate(savedInstanceState);
		setContentLayout();
		setTitle(getActivityTitle());
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			// Home gets no Up arrow; every other screen shows one, which MenuActionHandler turns
			// into finish.
			actionBar.setDisplayHomeAsUpEnabled(!isHomeActivity());
		}
		if (isHandledByHelper()) {
			// Finishing after the full setup lets a screen taken over by a helper close without
			// being used.
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	/** Lets a helper of the named kind take a screen over. */
	public static class ActivityHelper {

		/** Returns whether the helper took the activity over. "none" names no helper. */
		public boolean handle(final Activity activity, final String kind) {
			return false;
		}
	}
}
