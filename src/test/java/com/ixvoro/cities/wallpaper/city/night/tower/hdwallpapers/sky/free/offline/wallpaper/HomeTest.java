/*
 * Robolectric tests of the home screen. One test starts the app through the package's launch
 * intent and checks the title, the single dashboard row with its label, and that a tap opens the
 * gallery. The other checks that the share item builds a plain-text send intent.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/** Starts the app as the launcher does and prints the home screen: the README's start command. */
	@Test
	public void startShowsTheScreensAndATapOpensOne() throws Exception {
		final Application app = RuntimeEnvironment.getApplication();
		// The launcher activity is resolved from the manifest rather than by naming HomeActivity,
		// so the test exercises whatever the manifest declares.
		final Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Activity home = Screens.start(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch);
		final RecyclerView items = (RecyclerView) home.findViewById(R.id.recycler);

		// The printed lines put the title and each row label into the test output.
		System.out.println("Home screen: " + home.getTitle());
		for (int i = 0; i < items.getChildCount(); i++) {
			System.out.println("  item: " + ((TextView) items.getChildAt(i)).getText());
		}
		assertEquals("Big Cities Wallpaper", home.getTitle().toString());
		assertEquals(1, items.getChildCount());
		assertEquals("City Wallpapers", ((TextView) items.getChildAt(0)).getText().toString());
		// A fresh dashboard is expected to report selectedIndex -1.
		assertEquals(-1, ((DashboardActivity) home).selectedIndex);

		items.getChildAt(0).performClick();
		assertEquals(Gallery225455.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void shareTellsOfTheApp() {
		final HomeActivity home = Screens.start(HomeActivity.class, new Intent());
		final MenuBuilder menu = new MenuBuilder(home);
		home.onCreateOptionsMenu(menu);
		assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.share)));
		final Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("text/plain", share.getType());
		// The text must be the app name, a space and the store link for this package, as
		// DeviceUtils.createShareIntent builds it.
		assertEquals("Big Cities Wallpaper market://details?id=" + home.getPackageName(), share.getStringExtra(Intent.EXTRA_TEXT));
	}
}
