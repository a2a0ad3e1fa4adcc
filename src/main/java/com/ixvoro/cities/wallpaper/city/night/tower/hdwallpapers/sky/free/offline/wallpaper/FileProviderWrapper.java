/*
 * Inherits all behaviour from the support library FileProvider unchanged, under its own class
 * name.
 */
package com.ixvoro.cities.wallpaper.city.night.tower.hdwallpapers.sky.free.offline.wallpaper;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {

}
