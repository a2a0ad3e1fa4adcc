/*
 * Base activity for dashboard screens that subclasses configure through two abstract hooks. During
 * creation it either hides the action bar or, when the bar is shown, finds this activity's
 * position in the dashboard item names and stores it in selectedIndex. It then optionally loads a
 * content ad into the layout and always notifies AdLoader. The options menu combines the inflated
 * dashboard menu with a share item, and selections go to sharing, then MenuActionHandler, then the
 * superclass.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;

public abstract class DashboardActivity extends AndromoRecyclerActivity {

	private ImageView backgroundImageView;
	/**
	 * A value of -1 means the position is not yet known; onCreate computes it only while it is
	 * still -1 and only when the action bar is kept.
	 */
	int selectedIndex = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (shouldHideActionBar()) {
			ActionBar supportActionBar = getSupportActionBar();
			if (supportActionBar != null) {
				supportActionBar.hide();
			}
		} else {
			if (selectedIndex == -1) {
				final String[] dashboardItemNames = getDashboardItemNames();
				final String dashboardActivityName = getClass().getName();

				// An item matches when package plus dot plus item name equals this class name, for
				// example "a.b" + "." + "Main" against "a.b.Main".
				final String packagePrefix = getPackageName() + ".";
				int arrayIndex = 0;
				// Find the position of this activity among the dashboard items, or -1 if absent
				loop:
				{
					for (String dashboardItemName : dashboardItemNames) {
						if (dashboardActivityName.equals(packagePrefix + dashboardItemName)) {
							// Leaving the labelled block skips the reset to -1 below, so
							// arrayIndex keeps the matching item's position.
							break loop;
						}
						arrayIndex++;
					}
					arrayIndex = -1;
				}

				selectedIndex = arrayIndex;
			}
		}

		if (shouldShowContentAd()) {
			AdLoader.loadContentAd(this, findViewById(R.id.contentAdLayout));
		}
		AdLoader.onActivityCreated();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (backgroundImageView != null) {
			backgroundImageView.setImageDrawable(null);
			backgroundImageView.setBackgroundDrawable(null);
			backgroundImageView = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {

		final MenuInflater menuInflater = getMenuInflater();
		if (menuInflater != null) {
			menuInflater.inflate(R.menu.dashboard_options_menu, menu);
		}

		// The share item is added after the inflated menu, and its id is the one
		// onOptionsItemSelected checks first.
		final MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
		if (shareMenuItem != null) {
			shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
			shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		if (item.getItemId() == R.id.share) {
			startActivity(DeviceUtils.createShareIntent(this));
			return true;
		}
		// MenuActionHandler gets the item first, and the superclass sees it only when the handler
		// returns false.
		return MenuActionHandler.handleOptionsItem(this, item) || super.onOptionsItemSelected(item);
	}

	/**
	 * Subclasses return true to hide the action bar, which also skips the selectedIndex lookup.
	 */
	protected abstract boolean shouldHideActionBar();

	protected abstract boolean shouldShowContentAd();
}
