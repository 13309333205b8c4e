/*
 * Subclasses answer layout, toolbar, parent and analytics questions through abstract hooks, and
 * onCreate calls them in a fixed order. The detail overrides go onto the theme first, then the
 * content view is set, then the action bar is hidden or given an Up arrow, and one second later
 * onDelayedAdLoad runs on the main thread. Up navigation always targets the first entry of
 * getParentClassNamesArray.
 */
package com.mivorio.dev697128.app803010;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's activities: applies the detail theme overrides, sets the content view through
 * the setContentView() hook, sets up the action bar and posts a delayed ad load.
 */
public abstract class MivorioActivity extends AppCompatActivity
{
	private static final long AD_LOAD_DELAY_MS = 1000;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		if (isDetailActivity())
		{
			// Must come before super.onCreate, because theme attributes are read when the window
			// and its decor are created.
			getTheme().applyStyle(getDetailOverridesResId(), true);
		}
		super.onCreate(savedInstanceState);
		setContentView();
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			if (!isToolbarEnabled())
			{
				actionBar.hide();
			}
			// The Up arrow appears only when the subclass reports a reachable parent;
			// onOptionsItemSelected then handles the home item it produces.
			actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
		}
		// Handler() binds to the current thread's looper, the main one in onCreate, so the ad hook
		// runs on the main thread after AD_LOAD_DELAY_MS.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				onDelayedAdLoad();
			}
		}, AD_LOAD_DELAY_MS);
	}

	protected void setToolbarTitle(final int titleResId)
	{
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null)
		{
			actionBar.setTitle(titleResId);
		}
	}

	/**
	 * Empty by default, so subclasses without ads need not override it.
	 */
	public void onDelayedAdLoad()
	{
	}

	protected int getDetailOverridesResId()
	{
		// Default overlay, applied only when isDetailActivity is true; subclasses may return
		// another style.
		return R.style.DetailOverrides_UnpinnedNoImage;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		// The home item is the Up arrow, which only shows when isParentReachable returned true.
		// The parent name array must then hold at least one entry, because index 0 is read without
		// a check.
		if (item.getItemId() == android.R.id.home)
		{
			// Up opens the first parent class, reusing it if it is already in the task.
			final Intent intent = new Intent().setClassName(this, getParentClassNamesArray()[0]);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			// finish() removes this activity whether or not the parent already existed in the
			// task.
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected abstract void setContentView();

	protected abstract boolean isToolbarEnabled();

	protected abstract boolean isDetailActivity();

	protected abstract boolean getHandleCustomWindowColor();

	protected abstract boolean isParentReachable();

	public abstract String[] getParentClassNamesArray();

	protected abstract String getActivityTitleForAnalytics();

	protected abstract String getActivityTypeForAnalytics();

	/**
	 * A parent is reachable when the activity names a parent class that loads and is not its own.
	 */
	public static final class ParentChecker
	{
		/**
		 * The activity must be a MivorioActivity, or the cast throws ClassCastException. Names
		 * that fail to load are skipped, and the first one that loads to a class other than the
		 * activity's own returns true.
		 */
		public boolean isReachable(final Activity activity, final String style)
		{
			for (final String className : ((MivorioActivity) activity).getParentClassNamesArray())
			{
				try
				{
					// Example: for {"no.such.Cls", own class name} the first name throws and is
					// skipped, and the second equals the activity's class, so the result is false.
					if (Class.forName(className) != activity.getClass())
					{
						return true;
					}
				}
				catch (final ClassNotFoundException ignored)
				{
				}
			}
			return false;
		}
	}
}
