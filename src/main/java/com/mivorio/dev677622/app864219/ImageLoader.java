/*
 * Loads bitmaps from the app's assets on a background thread and keeps them in a soft-reference
 * cache keyed by asset path. load() answers a cache hit at once. Otherwise it queues a request and
 * starts a worker thread if none is alive. The worker takes requests in order, serves cached
 * bitmaps or decodes the asset, caches the result and posts the callback through a Handler bound
 * to the thread that created the loader. The queue lock guards both the queue and the thread
 * field, which load() and the ending worker both replace.
 */
package com.mivorio.dev677622.app864219;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageLoader
{
	
	/**
	 * Callers check contains() before get(). get() can still yield null once the garbage collector
	 * has cleared the bitmap.
	 */
	protected interface BitmapCache
	{
		public boolean contains(String url);

		public void put(String url, Bitmap bitmap);

		public Bitmap get(String url);
	}

	protected static final class SoftBitmapCache
			  implements BitmapCache
	{
		/**
		 * Soft references let the garbage collector reclaim bitmaps under memory pressure, so a
		 * key can stay present after its bitmap is gone. The worker puts while the UI thread reads,
		 * so each access holds the cache's lock.
		 */
		private final HashMap<String, SoftReference<Bitmap>> _map = new HashMap<String, SoftReference<Bitmap>>();

		public SoftBitmapCache()
		{

		}

		public final synchronized boolean contains(String url)
		{
			return _map.containsKey(url);
		}

		public final synchronized void put(String url, Bitmap bitmap)
		{

			_map.put(url, new SoftReference<Bitmap>(bitmap));
		}

		/**
		 * Returns null when the key is present but its bitmap was reclaimed.
		 */
		public final synchronized Bitmap get(String url)
		{
			return _map.get(url).get();
		}
	}

	public interface LoadCallback
	{
		public void onLoaded(BitmapDrawable target);
	}

	final BitmapCache cache;

	private final ArrayList<LoadRequest> queue;

	private final Handler handler = new Handler();

	private final QueueWorker worker = new QueueWorker();

	/**
	 * Held weakly so the loader does not keep the context alive. Once it is cleared, uncached
	 * requests are dropped without a callback.
	 */
	private WeakReference<Context> contextRef = null;

	/**
	 * One queued asset path and the callback to run on the handler thread once its bitmap is
	 * ready. The callback may be null.
	 */
	final class LoadRequest
	{
		final String url;

		final LoadCallback callback;

		public LoadRequest(String url, LoadCallback callback)
		{
			this.url = url;
			this.callback = callback;
		}
	}

	/**
	 * A thread can be started only once, so this field is swapped for a fresh one whenever a
	 * worker ends.
	 */
	private Thread thread = new Thread(worker);

	final class QueueWorker
			  implements Runnable
	{
		public final void run()
		{
			synchronized (this)
			{
				while (true)
				{
					final LoadRequest request;
					synchronized (queue)
					{
						if (queue.size() == 0)
						{
							// Found empty under the lock that load() adds under: the fresh thread
							// left in place of this ending one is what load() starts next.
							thread = new Thread(worker);
							return;
						}
						// First-in, first-out: the oldest request is taken.
						request = queue.remove(0);
					}
					if (request == null)
					{
						break;
					}

					// The posted task reads the cache again and skips the callback if the bitmap
					// was reclaimed before it ran.
					if (cache.contains(request.url))
					{
						final Bitmap bitmap = cache.get(request.url);
						if (bitmap != null)
						{
							handler.post(new Runnable()
							{
								public final void run()
								{
									if (request.callback != null)
									{
										final Bitmap bitmap = cache.get(request.url);
										if (bitmap != null)
										{
											request.callback.onLoaded(new BitmapDrawable(bitmap));
										}
									}
								}
							});
							continue;
						}
					}

					final Context context = contextRef != null ? contextRef.get() : null;
					// With no context the asset cannot be opened, so this request is skipped.
					if (context == null)
					{
						continue;
					}

					// A missing or unreadable asset ends only this request, and the worker goes on
					// to the next one.
					try
					{
						final InputStream stream = context.getResources().getAssets().open(request.url);
						try
						{
							// Decoder size is set once from the screen sample size. A value of
							// zero or below leaves it untouched.
							if (!BitmapDecoder.isConfigured())
							{
								int sampleSize = ScreenMetrics.getSampleSize();
								if (sampleSize > 0)
								{
									BitmapDecoder.width = sampleSize;
									BitmapDecoder.height = sampleSize;
								}
							}

							final Bitmap bitmap = BitmapDecoder.decode(stream, BitmapDecoder.currentWidth(), BitmapDecoder.currentHeight());
							if (bitmap != null)
							{
								// Cached before the callback is posted, so a later load() for the
								// same path returns synchronously.
								cache.put(request.url, bitmap);
								final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);

								handler.post(new Runnable()
								{
									public final void run()
									{
										if (request.callback != null)
										{
											request.callback.onLoaded(drawable);
										}
									}
								});
							}
						}
						finally
						{
							stream.close();
						}
					}
					catch (IOException e)
					{
					}

				}
			}
		}
	}

	private ImageLoader(BitmapCache cache, Context context)
	{
		this.cache = cache;
		queue = new ArrayList<LoadRequest>();
		contextRef = new WeakReference<Context>(context);
	}

	public static ImageLoader create(Context context)
	{
		return new ImageLoader(new SoftBitmapCache(), context);
	}

	/**
	 * Returns a drawable for a cache hit and null otherwise. In the null case the callback runs
	 * later on the handler thread, and only if decoding succeeds. Repeated calls for one path
	 * queue separate requests.
	 */
	public final BitmapDrawable load(String url, LoadCallback callback)
	{
		if (cache.contains(url))
		{
			final Bitmap bitmap = cache.get(url);
			if (bitmap != null)
			{
				return new BitmapDrawable(bitmap);
			}
		}

		final LoadRequest request = new LoadRequest(url, callback);
		synchronized (queue)
		{
			queue.add(request);

			// A finished worker thread cannot be restarted, so a new one is created
			if (thread.getState() != Thread.State.NEW)
			{
				// Any state other than NEW or TERMINATED means a worker is alive and will reach
				// this request.
				if (thread.getState() != Thread.State.TERMINATED)
				{
					return null;
				}

				thread = new Thread(worker);
			}

			thread.start();
		}

		return null;
	}
}
