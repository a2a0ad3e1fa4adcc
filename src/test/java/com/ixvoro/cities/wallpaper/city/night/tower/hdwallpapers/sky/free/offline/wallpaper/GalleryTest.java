/*
 * Robolectric tests of the photo grid screen, driven as a user would drive it: taps, long-presses
 * on cells, menu clicks and permission results. Each test starts a fresh screen and checks what it
 * did through the started-activity queue, requested permissions, written files and toasts.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

	private final Application app = RuntimeEnvironment.getApplication();

	private Gallery225455 grid() {
		return Screens.start(Gallery225455.class, new Intent());
	}

	/** Long-presses the cell and picks the context item of that group, as the menu hands it on. */
	private static void longPress(final Gallery225455 grid, final int position, final int group) {
		final View cell = ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
		final ContextMenuBuilder menu = new ContextMenuBuilder(grid);
		cell.createContextMenu(menu);
		// The first item of the group is taken; if none is found the test fails, so a changed
		// group number shows up here.
		for (int i = 0; i < menu.size(); i++) {
			final MenuItem item = menu.getItem(i);
			if (item.getGroupId() == group) {
				// The item id carries the cell position, which checks the photo the action will
				// apply to.
				assertEquals(position, item.getItemId());
				assertTrue(grid.onContextItemSelected(item));
				return;
			}
		}
		fail("no context item of group " + group);
	}

	@Test
	public void gridShowsEachThumbnailAndATapOpensThatPhoto() throws Exception {
		final Gallery225455 grid = grid();
		final RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
		final String[] thumbnails = grid.getResources().getStringArray(R.array.Gallery225455_photo_index_files);
		// There must be one laid-out child per entry of the index file array.
		assertEquals(thumbnails.length, recycler.getChildCount());
		for (int i = 0; i < thumbnails.length; i++) {
			final ImageView thumbnail = (ImageView) recycler.getChildAt(i).findViewById(R.id.thumbnail);
			// The decode runs on AsyncTask's thread pool, so the drawable is read only after
			// waiting for it.
			Screens.awaitImage(thumbnail);
			final BitmapDrawable shown = (BitmapDrawable) thumbnail.getDrawable();
			assertEquals(96, shown.getBitmap().getWidth());
			assertEquals(thumbnail.getLayoutParams().width, thumbnail.getLayoutParams().height);
			if (i > 0) {
				// Adjacent cells sit 4 pixels apart, two halves of the spacing decoration.
				assertEquals(4, recycler.getChildAt(i).getLeft() - recycler.getChildAt(i - 1).getRight());
			}
			// A second bind of the same path is served from the shared cache at once.
			assertSame(shown, BitmapCache.getInstance(grid).loadBitmap(Screens.FOLDER + thumbnails[i], null));
		}

		// The second cell must open the content screen with index_position 1, the tapped position.
		recycler.getChildAt(1).performClick();
		final Intent open = shadowOf(grid).getNextStartedActivity();
		assertEquals(Gallery225455_Content.class.getName(), open.getComponent().getClassName());
		assertEquals(1, open.getIntExtra("index_position", -1));

		// Up is consumed and finishes the grid.
		assertTrue(shadowOf(grid).clickMenuItem(android.R.id.home));
		assertTrue(grid.isFinishing());
	}

	@Test
	public void shareGivesAUriThatServesThePhoto() throws Exception {
		final Gallery225455 grid = grid();
		// Group 3 is share; position 2 is expected to be harbour.jpg, offered through a chooser
		// that wraps a stream URI.
		longPress(grid, 2, 3);
		final Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
		// The URI names the asset by its folder path under the FileAssetProvider authority,
		// without copying a file.
		assertEquals("content://" + app.getPackageName() + ".provider.FileAssetProvider/" + Screens.FOLDER + "harbour.jpg", uri.toString());

		final ContentResolver resolver = app.getContentResolver();
		final byte[] photo = Screens.asset(Screens.FOLDER + "harbour.jpg");
		// The provider is expected to answer with the file name, the byte size, a JPEG type and,
		// when opened, the asset bytes.
		final Cursor cursor = resolver.query(uri, null, null, null, null);
		assertTrue(cursor.moveToFirst());
		cursor.close();
		assertEquals("harbour.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
		assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
		assertEquals("image/jpeg", resolver.getType(uri));
		assertArrayEquals(photo, Screens.read(resolver.openInputStream(uri)));

		// A path stepping out of the folder to a missing file must give a cursor without a size
		// column and a FileNotFoundException that names the URI.
		final Uri missing = Uri.withAppendedPath(uri, "../gone.jpg");
		final Cursor none = resolver.query(missing, null, null, null, null);
		assertEquals(-1, none.getColumnIndex(OpenableColumns.SIZE));
		none.close();
		try {
			resolver.openInputStream(missing);
			fail();
		} catch (FileNotFoundException e) {
			assertEquals("Unable to open file: " + missing, e.getMessage());
		}
	}

	@Test
	public void setAsWallpaperAsksThenCopiesThePhotoAndOffersSetAs() throws Exception {
		final Gallery225455 grid = grid();
		// Group 1 is set as wallpaper; without the permission it first requests
		// WRITE_EXTERNAL_STORAGE with request code 2.
		longPress(grid, 0, 1);
		assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(grid).getLastRequestedPermission().requestedPermissions[0]);
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		// Removes the permission request activity from the queue, so the chooser is the next one
		// read.
		shadowOf(grid).getNextStartedActivity();

		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// Grant result 0 is PERMISSION_GRANTED, after which the photo at position 0 must be copied
		// byte for byte to wallpaper.jpg.
		grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});
		assertArrayEquals(Screens.asset(Screens.FOLDER + "night_tower.jpg"), Screens.read(new FileInputStream(Screens.savedCopy("wallpaper.jpg"))));
		final Intent chooser = shadowOf(grid).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		final Intent setAs = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The chooser wraps an ATTACH_DATA intent whose data points into the media store.
		assertEquals(Intent.ACTION_ATTACH_DATA, setAs.getAction());
		assertEquals("media", setAs.getData().getAuthority());

		// Granted now: the next one is set at once, beside the first copy.
		longPress(grid, 1, 1);
		// The second copy takes a numbered name, so the first file keeps its bytes.
		assertArrayEquals(Screens.asset(Screens.FOLDER + "sky_line.jpg"), Screens.read(new FileInputStream(Screens.savedCopy("wallpaper1.jpg"))));
		assertNotNull(shadowOf(grid).getNextStartedActivity());
	}

	@Test
	public void rationaleAsksOnlyOnItsPositiveButtonAndADenialSetsNothing() {
		// Makes the screen explain itself before asking, so a rationale dialog comes first.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
		final Gallery225455 grid = grid();
		longPress(grid, 0, 1);
		// The negative button must close the dialog without requesting anything.
		Screens.clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);
		assertNull(shadowOf(grid).getLastRequestedPermission());

		longPress(grid, 0, 1);
		// Only the positive button asks, and the platform's request activity is what starts next.
		Screens.clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(grid).getNextStartedActivity().getAction());
		// Result -1 is PERMISSION_DENIED: nothing starts and no copy is written.
		grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{-1});
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertFalse(Screens.savedCopy("wallpaper.jpg").exists());
	}

	@Test
	public void withNoSetAsAppTheWallpaperIsSetDirectly() throws Exception {
		// With the permission granted in advance and activity checking on, no set-as app resolves,
		// so the wallpaper is expected to be set directly and nothing is started.
		shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		shadowOf(app).checkActivities(true);
		final Gallery225455 grid = grid();
		longPress(grid, 0, 1);
		assertNull(shadowOf(grid).getNextStartedActivity());
		// The success toast is expected only after the wallpaper-changed broadcast is delivered
		// and the main looper runs.
		grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
		assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
	}
}
