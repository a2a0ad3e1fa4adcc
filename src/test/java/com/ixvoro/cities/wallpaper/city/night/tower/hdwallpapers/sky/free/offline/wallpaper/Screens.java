/*
 * Shared helpers for Robolectric tests. start points the intent at the given activity class, runs
 * the activity through setup and lays its window out on a fixed 480 by 800 pixel frame. After each
 * step that posts work, the main looper is idled so queued callbacks run before the test checks
 * anything. awaitImage polls until a bitmap is shown, and read, asset and savedCopy give bytes or
 * files to compare against.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/** What the tests share: starting screens, laying them out, waiting for images, reading bytes. */
final class Screens {

	/** The gallery's asset folder. */
	static final String FOLDER = "Gallery225455/gallery_0/";

	private Screens() {
	}

	/**
	 * setClass replaces any component already set on the intent, so callers can pass a bare Intent
	 * that carries only extras; setup takes the activity through create, start and resume before
	 * the layout pass.
	 */
	static <T extends Activity> T start(final Class<T> screen, final Intent intent) {
		final T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		layout(activity.getWindow().getDecorView());
		return activity;
	}

	static void layout(final View view) {
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the background decode has shown its bitmap. */
	static void awaitImage(final ImageView imageView) throws InterruptedException {
		// This allows at most 500 rounds of 10 ms, about 5 s of sleep; if no drawable appears, the
		// loop just ends without failing, so the caller must still assert on it.
		for (int i = 0; i < 500 && imageView.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Clicks a button of the dialog on screen; the dialog hands the click on through the looper. */
	static void clickLatestDialog(final int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static byte[] read(final InputStream input) throws IOException {
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		final byte[] buffer = new byte[4096];
		// Copies in 4096-byte chunks until read returns -1, then closes the input, so each call
		// needs a fresh stream.
		for (int n; (n = input.read(buffer)) != -1; ) {
			output.write(buffer, 0, n);
		}
		input.close();
		return output.toByteArray();
	}

	/** A photo the app saved for the wallpaper, in the Pictures subfolder that the screens name. */
	static File savedCopy(final String name) {
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Big Cities Wallpaper/" + name);
	}

	static byte[] asset(final String path) throws IOException {
		// The path is relative to the assets root, for example FOLDER followed by a file name.
		return read(RuntimeEnvironment.getApplication().getAssets().open(path));
	}
}
