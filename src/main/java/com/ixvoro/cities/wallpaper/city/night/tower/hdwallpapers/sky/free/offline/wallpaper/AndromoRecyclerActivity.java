/*
 * Builds a vertical list from the dashboard item names, which are read once in onCreate; each
 * row's label is looked up in the manifest when the row is bound. A tap turns the row's adapter
 * position back into an item name and prefixes it with the package to make a component. That
 * screen is then started through ActivityLauncher. The adapter and the click handler share
 * itemNames, so it must be set before the adapter is attached.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that lists the dashboard items, one row each under its screen's label. A tap on a row
 * opens that screen.
 */
public abstract class AndromoRecyclerActivity extends AndromoActivity implements ItemClickListener {

	private String[] itemNames;

	/** Class names relative to the app package, for example "Gallery225455". */
	protected String[] getDashboardItemNames() {
		return getActivityClasses();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final RecyclerView recyclerView = findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// Read before setAdapter, so getItemCount never sees a null array.
		itemNames = getDashboardItemNames();
		recyclerView.setAdapter(new DashboardAdapter());
	}

	@Override
	public void onItemClick(final int position) {
		// A row that was removed or not yet laid out reports NO_POSITION (-1), and indexing with
		// it would throw.
		if (position != RecyclerView.NO_POSITION) {
			ActivityLauncher.start(this, new Intent().setComponent(getItemComponent(itemNames[position])));
		}
	}

	private ComponentName getItemComponent(final String itemName) {
		// The name is appended after a dot to the package name, so the class must sit directly in
		// the app package.
		return new ComponentName(this, getPackageName() + "." + itemName);
	}

	/** The label the manifest gives the item's screen, or its name when it has none. */
	private CharSequence getItemLabel(final String itemName) {
		final PackageManager packageManager = getPackageManager();
		try {
			// Flag 0 asks for no extra metadata; an item missing from the manifest falls back to
			// its raw name instead of failing the bind.
			return packageManager.getActivityInfo(getItemComponent(itemName), 0).loadLabel(packageManager);
		} catch (PackageManager.NameNotFoundException e) {
			return itemName;
		}
	}

	final class DashboardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@Override
		public int getItemCount() {
			return itemNames.length;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
			final View view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_1, parent, false);
			final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
			};
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					onItemClick(holder.getAdapterPosition());
				}
			});
			return holder;
		}

		@Override
		public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			((TextView) holder.itemView).setText(getItemLabel(itemNames[position]));
		}
	}
}
