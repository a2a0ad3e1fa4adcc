/*
 * Content provider that serves files from the app's assets, using the URI path without its leading
 * slash as the asset name. The assetManager set in onCreate is used by query and both open
 * methods. query returns a one-row cursor with the display name, the size when it can be read, a
 * MIME type and a data value. The open methods return an asset descriptor or throw
 * FileNotFoundException. Insert, update and delete change nothing, and every type is reported as
 * image/jpeg.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		//NO-OP
		return 0;
	}

	public String getType(final Uri uri) {
		return "image/jpeg";
	}

	public Uri insert(final Uri uri, final ContentValues values) {
		//NO-OP
		return null;
	}

	public Cursor query(final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		// Drops the leading slash, so a path of "/photos/a.jpg" names the asset "photos/a.jpg".
		final String filename = uri.getPath().substring(1);

		long fileSize = 0L;
		if (filename != null) {
			try {
				final AssetFileDescriptor fileDescriptor = assetManager.openFd(filename);
				if (fileDescriptor != null) {
					// The descriptor is opened only to read the length and is closed at once; if
					// openFd throws, fileSize stays 0.
					fileSize = fileDescriptor.getLength();
					try {
						fileDescriptor.close();
					} catch (final IOException ioException) {
						//Ignore
					}
				}
			} catch (final IOException e) {
				//NO-OP
			}
		}

		final String[] columnNames;
		// A size of 0 counts as unknown, so the SIZE column is left out instead of reporting 0; a
		// truly empty asset is treated the same way.
		if (fileSize == 0L) {
			columnNames = new String[]{OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		} else {
			columnNames = new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};
		}
		final MatrixCursor cursor = new MatrixCursor(columnNames);
		if (fileSize == 0L) {
			// Display name and data both hold the last path segment, for example "a.jpg" for
			// "/photos/a.jpg".
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), fileSize, "image/jpeg", uri.getLastPathSegment()});
		}
		return cursor;
	}

	public int update(final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		//NO-OP
		return 0;
	}

	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		//NO-OP
		return null;
	}

	public AssetFileDescriptor openAssetFile(final Uri uri, final String mode) throws FileNotFoundException {
		final String filename = uri.getPath().substring(1);
		if (filename != null) {
			try {
				// The returned descriptor belongs to the caller, who must close it.
				return assetManager.openFd(filename);
			} catch (final IOException ioException) {
				//Do nothing
			}
		}
		throw new FileNotFoundException(getOpenErrorMessage(uri));
	}

	/**
	 * The MIME filter and options are ignored, so this behaves the same as openAssetFile.
	 */
	public AssetFileDescriptor openTypedAssetFile(final Uri uri, final String mimeTypeFilter, final Bundle opts) throws FileNotFoundException {
		final String filename = uri.getPath().substring(1);
		if (filename != null) {
			try {
				return assetManager.openFd(filename);
			} catch (final IOException ioException) {
                //Do nothing
			}
		}
		throw new FileNotFoundException(getOpenErrorMessage(uri));
	}

	private static String getOpenErrorMessage(final Uri uri) {
		// Static, so it reads the string resource through the application instance and formats it
		// with the URI.
		return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
	}

}
