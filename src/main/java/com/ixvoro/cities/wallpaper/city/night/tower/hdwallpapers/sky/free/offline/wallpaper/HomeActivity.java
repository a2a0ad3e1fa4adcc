/*
 * Fills the base dashboard with the screen list from the activity_000_classes array and uses the
 * app name as its title. It marks itself as home, so no Up button shows, and it keeps its action
 * bar.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

/**
 * The launcher: the dashboard of the app's screens, with its action bar and content ad.
 */
public class HomeActivity extends DashboardActivity {

	@Override
	public String[] getActivityClasses() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected String getActivityTitle() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityType() {
		return "Dashboard";
	}

	@Override
	protected boolean isHomeActivity() {
		return true;
	}

	@Override
	protected boolean shouldHideActionBar() {
		return false;
	}

	@Override
	protected boolean shouldShowContentAd() {
		return true;
	}
}
