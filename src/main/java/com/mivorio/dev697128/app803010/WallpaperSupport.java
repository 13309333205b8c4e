/*
 * Static switches and helpers for the wallpaper flow. useChooser is fixed to true, hasFallback
 * asks the package manager whether any activity handles ACTION_SET_WALLPAPER, and showFallback
 * opens that picker through a titled chooser.
 */
package com.mivorio.dev697128.app803010;

import android.app.Activity;
import android.content.Intent;

/**
 * How the wallpaper is handed on: through the "Set as" chooser, and when no app takes that, the
 * system's wallpaper picker as the fallback.
 */
public final class WallpaperSupport
{
	private WallpaperSupport()
	{
	}

	public static boolean useChooser()
	{
		return true;
	}

	public static boolean hasFallback()
	{
		// Uses the application singleton, so it must run after MivorioApplication.onCreate.
		return new Intent(Intent.ACTION_SET_WALLPAPER).resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
	}

	public static void showFallback(final Activity activity)
	{
		activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
	}
}
