/*
 * Delivers an asynchronously decoded image to an ImageView, using the view's tag to record which
 * asset path the view currently expects.
 */
package com.mivorio.dev697128.app803010;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Shows a loaded drawable in its view only while the view still waits for that path.
 */
public class ImageLoadCallback
{
	private final ImageView imageView;
	private final String path;

	public ImageLoadCallback(final ImageView imageView, final String path)
	{
		this.imageView = imageView;
		this.path = path;
	}

	public void onImageLoaded(final BitmapDrawable drawable)
	{
		// A recycled view that was retagged for another path ignores this late result. Clearing
		// the tag afterwards turns a repeat delivery for the same path into a no-op.
		if (path.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
