/*
 * Loads images from the app's assets on a two-thread pool, keeps them in memory under their asset
 * path, and delivers them on the main thread. A caller first gets either a cache hit or null. On
 * null, a background task decodes the stream and then posts both the cache insert and the
 * ImageLoadCallback to the main looper, so the cache is only written from the main thread. One
 * loader is kept per application context.
 */
package com.mivorio.dev697128.app803010;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Decodes asset images off the main thread and keeps the results in a memory cache by asset path.
 */
public final class ImageLoader
{
	/**
	 * sizeOf is not overridden, so the LruCache counts entries: at most 32 drawables, whatever
	 * their pixel size.
	 */
	private static final int CACHE_ENTRIES = 32;
	private static ImageLoader instance;

	private final Context context;
	private final LruCache<String, BitmapDrawable> cache = new LruCache<String, BitmapDrawable>(CACHE_ENTRIES);
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ImageLoader(final Context context)
	{
		this.context = context;
	}

	/**
	 * One loader for the application.
	 */
	public static synchronized ImageLoader getInstance(final Context context)
	{
		final Context appContext = context.getApplicationContext();
		// A new loader, with an empty cache and a fresh thread pool, is built whenever a different
		// application context arrives. Otherwise the stored one is reused.
		if (instance == null || instance.context != appContext)
		{
			instance = new ImageLoader(appContext);
		}
		return instance;
	}

	/**
	 * Returns the cached drawable, or null after starting to decode the asset; the decoded drawable
	 * is then cached and handed to the callback on the main thread.
	 */
	public BitmapDrawable loadDrawable(final String path, final ImageLoadCallback callback)
	{
		final BitmapDrawable cached = cache.get(path);
		if (cached != null)
		{
			return cached;
		}
		// Nothing tracks requests already in flight, so two misses for the same path start two
		// decodes, and the later put replaces the earlier entry.
		executor.execute(new Runnable()
		{
			@Override
			public void run()
			{
				try (InputStream stream = context.getAssets().open(path))
				{
					final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(stream));
					mainHandler.post(new Runnable()
					{
						@Override
						public void run()
						{
							// Caching before the callback means any lookup made from inside
							// onImageLoaded already hits.
							cache.put(path, drawable);
							callback.onImageLoaded(drawable);
						}
					});
				}
				catch (final IOException e)
				{
					// A missing or unreadable asset is only logged: nothing is cached and the
					// callback never runs, so the view keeps whatever it showed.
					e.printStackTrace();
				}
			}
		});
		return null;
	}
}
