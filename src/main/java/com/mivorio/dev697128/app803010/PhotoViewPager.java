/*
 * A ViewPager that adds a public, mutable activeView field for callers to set; its two
 * constructors allow creation from code and from layout XML.
 */
package com.mivorio.dev697128.app803010;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class PhotoViewPager extends ViewPager
{
	public View activeView;

	public PhotoViewPager(final Context context)
	{
		super(context);
	}

	public PhotoViewPager(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
	}
}
