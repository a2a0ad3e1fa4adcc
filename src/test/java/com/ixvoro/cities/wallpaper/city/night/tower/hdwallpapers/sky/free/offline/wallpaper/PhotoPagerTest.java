/*
 * Robolectric tests of the photo pager screen, each started at a chosen index_position. They cover
 * the page shown with its title, caption and photo; the detail theme; caption toggling that
 * survives recreation; and sharing through FileProvider. They also cover the long-press menu, the
 * set-as-wallpaper permission flow, and the menu on a device where wallpaper cannot be set.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.support.v7.view.menu.MenuBuilder;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileInputStream;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {

	private static Intent at(final int position) {
		return new Intent().putExtra("index_position", position);
	}

	private static View page(final Gallery225455_Content pager, final int position) {
		// Gets a page's fragment through the adapter's instantiateItem and returns its view.
		return ((PhotoViewerFragment) pager.pagerAdapter.instantiateItem(pager.pager, position)).getView();
	}

	private static void assertCaptions(final Gallery225455_Content pager, final int visibility) {
		// Checks every page and not only the current one, so neighbouring pages must follow the
		// toggle too.
		for (int i = 0; i < pager.pagerAdapter.getCount(); i++) {
			assertEquals(visibility, page(pager, i).findViewById(R.id.title).getVisibility());
			assertEquals(visibility, page(pager, i).findViewById(R.id.caption).getVisibility());
		}
	}

	@Test
	public void opensAtThePositionWithThatPhotoTitleAndCaption() throws Exception {
		final Gallery225455_Content pager = Screens.start(Gallery225455_Content.class, at(1));
		assertEquals(1, pager.pager.getCurrentItem());
		final View page = page(pager, 1);
		assertEquals("Sky Line", ((TextView) page.findViewById(R.id.title)).getText().toString());
		assertEquals("The city against the evening sky", ((TextView) page.findViewById(R.id.caption)).getText().toString());
		final ImageView photo = (ImageView) page.findViewById(R.id.photo);
		// Waits for the asynchronous decode in case the photo was not already cached.
		Screens.awaitImage(photo);
		assertNotNull(photo.getDrawable());

		// The pinned detail theme: content below the action bar.
		final TypedValue overlay = new TypedValue();
		pager.getTheme().resolveAttribute(R.attr.windowActionBarOverlay, overlay, true);
		// For this boolean attribute, resolved data 0 means false.
		assertEquals(0, overlay.data);
	}

	@Test
	public void captionsToggleOnEveryPageAndSurviveRecreation() {
		final ActivityController<Gallery225455_Content> controller =
				Robolectric.buildActivity(Gallery225455_Content.class, at(1)).setup();
		// Lays the window out so the pager has built its pages before they are checked.
		Screens.layout(controller.get().getWindow().getDecorView());
		assertCaptions(controller.get(), View.VISIBLE);
		// The captions item must hide the title and caption on every page at once.
		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
		assertCaptions(controller.get(), View.GONE);

		// Recreation rebuilds pages from their argument bundles, which setCaptionVisible updated,
		// so captions stay hidden.
		controller.recreate();
		Screens.layout(controller.get().getWindow().getDecorView());
		assertCaptions(controller.get(), View.GONE);
		assertTrue(shadowOf(controller.get()).clickMenuItem(R.id.captions));
		assertCaptions(controller.get(), View.VISIBLE);
	}

	@Test
	public void shareGivesAProviderUriThatReadsBackThePhoto() throws Exception {
		// FileProvider keeps the roots of the first app it served; each test here has new folders.
		((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
		final Gallery225455_Content pager = Screens.start(Gallery225455_Content.class, at(2));
		// A copy that cannot be written (a file stands where the files folder goes) starts nothing.
		final File files = pager.getFilesDir();
		assertTrue(files.delete() && files.createNewFile());
		// The click is still reported as handled, even though nothing starts.
		assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
		assertNull(shadowOf(pager).getNextStartedActivity());
		// The folder is restored so the second share can write its copy.
		assertTrue(files.delete() && files.mkdir());

		assertTrue(shadowOf(pager).clickMenuItem(R.id.share));
		final Intent chooser = shadowOf(pager).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		// This share uses the app's FileProvider authority, the package plus ".provider", unlike
		// the grid's asset provider URI.
		assertEquals(pager.getPackageName() + ".provider", uri.getAuthority());
		// Position 2 is harbour.jpg, and reading the URI back must return the asset bytes
		// unchanged.
		assertArrayEquals(Screens.asset(Screens.FOLDER + "harbour.jpg"), Screens.read(pager.getContentResolver().openInputStream(uri)));
	}

	@Test
	public void longPressOnAPageOffersWallpaperAndShare() {
		final Gallery225455_Content pager = Screens.start(Gallery225455_Content.class, at(0));
		final ContextMenuBuilder menu = new ContextMenuBuilder(pager);
		// A page's long-press menu must hold exactly two items, and selecting the second starts a
		// chooser.
		page(pager, 0).createContextMenu(menu);
		assertEquals(2, menu.size());
		assertTrue(pager.onContextItemSelected(menu.getItem(1)));
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(pager).getNextStartedActivity().getAction());
	}

	@Test
	public void setAsWallpaperExplainsAsksThenCopiesTheCurrentPhoto() throws Exception {
		// Forces the rationale dialog, so the explain step runs before any request.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		final Gallery225455_Content pager = Screens.start(Gallery225455_Content.class, at(2));
		assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
		// Declining the rationale requests nothing.
		Screens.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(pager).getLastRequestedPermission());

		assertTrue(shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper));
		Screens.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
		// Removes the permission request activity from the queue.
		shadowOf(pager).getNextStartedActivity();

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Grant result 0 must copy the current page's photo, position 2, to wallpaper.jpg and
		// start a chooser around ATTACH_DATA.
		pager.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
		final File copy = Screens.savedCopy("wallpaper.jpg");
		assertArrayEquals(Screens.asset(Screens.FOLDER + "harbour.jpg"), Screens.read(new FileInputStream(copy)));
		final Intent setAs = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
	}

	@Test
	public void aRestrictedWallpaperLeavesNoWallpaperItem() {
		// With setting disallowed, DeviceUtils.isWallpaperRestricted is true from API N, and the
		// wallpaper item is expected to be missing while the captions item remains.
		shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
		final Gallery225455_Content pager = Screens.start(Gallery225455_Content.class, at(0));
		final MenuBuilder menu = new MenuBuilder(pager);
		pager.onCreateOptionsMenu(menu);
		assertNull(menu.findItem(R.id.set_as_wallpaper));
		assertNotNull(menu.findItem(R.id.captions));
	}
}
