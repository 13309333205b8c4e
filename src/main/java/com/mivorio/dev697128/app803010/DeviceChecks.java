/*
 * Decides whether setting a wallpaper is blocked by asking the platform wallpaper manager, which
 * it reaches through the application singleton.
 */
package com.mivorio.dev697128.app803010;

import android.app.WallpaperManager;
import android.os.Build;

public final class DeviceChecks
{
	private DeviceChecks()
	{
	}

	/**
	 * True when this device or user can't set a wallpaper.
	 */
	public static boolean isWallpaperRestricted()
	{
		// Relies on MivorioApplication.onCreate having already run, because before that
		// getInstance returns null.
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		// Both checks are missing before API 23 and 24, where nothing restricts the wallpaper.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !wallpaperManager.isWallpaperSupported())
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !wallpaperManager.isSetWallpaperAllowed());
	}
}
