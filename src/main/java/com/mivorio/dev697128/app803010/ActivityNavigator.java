/*
 * Starts another activity from the given one; the class is a static helper that cannot be
 * instantiated.
 */
package com.mivorio.dev697128.app803010;

import android.app.Activity;
import android.content.Intent;

public final class ActivityNavigator
{
	private ActivityNavigator()
	{
	}

	public static void launch(final Activity activity, final Intent intent)
	{
		activity.startActivity(intent);
	}
}
