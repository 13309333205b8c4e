package com.mivorio.dev697128.app803010;

import android.app.WallpaperManager;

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
		final WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getInstance());
		return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
	}
}
