/*
 * Stand-in for the ad service's configuration: this build has a single ad slot, 0.
 */
package com.mivorio.dev697128.app803010;

import android.content.Context;

public final class AppConfig
{
	private AppConfig()
	{
	}

	public static int getAdSlotId(final Context context)
	{
		return 0;
	}
}
