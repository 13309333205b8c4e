/*
 * Stand-in for the ad service: puts one plain banner with the word "Ad" into the given layout,
 * replacing any earlier one. It loads and shows no real ads.
 */
package com.mivorio.dev697128.app803010;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivorio.dev697128.app803010.ads.AdPlacement;

public final class AdManager
{
	private AdManager()
	{
	}

	public static void loadAds(final Activity activity, final LinearLayout layout)
	{
		showBanner(activity, layout, AdPlacement.CONTENT);
	}

	public static void showBanner(final Activity activity, final LinearLayout layout, final AdPlacement placement)
	{
		final TextView banner = new TextView(activity);
		banner.setText("Ad");
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.LTGRAY);
		banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
		layout.removeAllViews();
		layout.addView(banner);
	}
}
