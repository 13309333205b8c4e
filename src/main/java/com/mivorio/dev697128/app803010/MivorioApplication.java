/*
 * Keeps a static reference to the running Application, set in onCreate, for helpers such as
 * DeviceChecks and WallpaperSupport that receive no Context.
 */
package com.mivorio.dev697128.app803010;

import android.app.Application;

public class MivorioApplication extends Application
{
	private static MivorioApplication instance;

	public static MivorioApplication getInstance()
	{
		return instance;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Until this runs, getInstance returns null.
		instance = this;
	}
}
