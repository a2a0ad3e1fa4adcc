/*
 * Builds one page from its arguments bundle: title and caption text, caption visibility, and an
 * asset path. The path's bitmap comes from BitmapCache, or from a ThumbnailLoadTask when it is not
 * cached. The bundle holds the page's state, and setCaptionVisible writes back into it, so a
 * rebuilt page comes up with the last visibility. The image view's tag marks the photo as still
 * waiting, and the task fills the view only while the tag equals its path.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo pager: the photo, its title and its caption. A long-press on the page
 * opens the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

	private static final String PATH = "path";
	private static final String TITLE = "title";
	private static final String CAPTION = "caption";
	private static final String CAPTIONS_VISIBLE = "captionsVisible";

	private BitmapCache bitmapCache;
	private TextView titleView;
	private TextView captionView;

	public static PhotoViewerFragment newInstance(final String path, final String title, final String caption,
			final boolean captionsVisible, final BitmapCache bitmapCache) {
		final Bundle args = new Bundle();
		args.putString(PATH, path);
		args.putString(TITLE, title);
		args.putString(CAPTION, caption);
		args.putBoolean(CAPTIONS_VISIBLE, captionsVisible);
		final PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		// Kept in the field and not in the bundle, so a page the system recreates has it null.
		fragment.bitmapCache = bitmapCache;
		return fragment;
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		final Bundle args = getArguments();
		final View view = inflater.inflate(R.layout.photo_page, container, false);
		titleView = view.findViewById(R.id.title);
		captionView = view.findViewById(R.id.caption);
		titleView.setText(args.getString(TITLE));
		captionView.setText(args.getString(CAPTION));
		// No animation here, because the page is still being built.
		setCaptionVisible(args.getBoolean(CAPTIONS_VISIBLE), false);

		// A page restored by the pager was not made by newInstance, so it takes the shared cache.
		if (bitmapCache == null) {
			bitmapCache = BitmapCache.getInstance(getActivity());
		}
		final String path = args.getString(PATH);
		final ImageView photoView = view.findViewById(R.id.photo);
		// The tag tells ThumbnailLoadTask that the view still wants this path; on a cache hit no
		// task starts and the tag is cleared at once.
		photoView.setTag(path);
		final BitmapDrawable drawable = bitmapCache.loadBitmap(path, new ThumbnailLoadTask(photoView, path));
		if (drawable != null) {
			photoView.setImageDrawable(drawable);
			photoView.setTag(null);
		}
		registerForContextMenu(view);
		return view;
	}

	/** Shows or hides the title and caption, fading them when animate is set. */
	public void setCaptionVisible(final boolean show, final boolean animate) {
		getArguments().putBoolean(CAPTIONS_VISIBLE, show);
		// Before onCreateView the views do not exist, so only the bundle is updated, and the views
		// read it when they are created.
		if (titleView == null) {
			return;
		}
		final int visibility = show ? View.VISIBLE : View.GONE;
		for (final View view : new View[]{titleView, captionView}) {
			if (animate && view.getVisibility() != visibility) {
				view.startAnimation(AnimationUtils.loadAnimation(view.getContext(),
						show ? android.R.anim.fade_in : android.R.anim.fade_out));
			}
			view.setVisibility(visibility);
		}
	}
}
