/*
 * Reads screen facts from the resources: "tablet" means a smallest width of at least 600 dp, and
 * the width is given in pixels for the current orientation.
 */
package com.mivorio.dev697128.app803010;

import android.content.Context;

public final class ScreenUtils
{
	private ScreenUtils()
	{
	}

	public static boolean isTablet(final Context context)
	{
		return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static int screenWidth(final Context context)
	{
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
