/*
 * displayImage runs on the UI thread and records the wanted url per view. It either shows a cached
 * bitmap or queues a download on a pool of three threads that calls getBitmap. The result is
 * posted back to the main looper and applied only if the view still wants that url. Both paths
 * share the LruCache, which evicts the least recently used bitmaps once their total bytes pass an
 * eighth of the heap.
 */
package ch.ellevio.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Singleton that downloads images, keeps them in a memory cache keyed by url and shows them in
 * CustomImageViews.
 */
public class ImageLoader {

	private static ImageLoader instance;

	private final LruCache<String, Bitmap> cache;
	private final ExecutorService executor;
	private final Handler handler;

	/**
	 * Last uri asked for each view. Read and written on the UI thread only.
	 */
	private final Map<CustomImageView, String> requests;

	private ImageLoader() {
		// An eighth of the heap, counted in bytes.
		this.cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getByteCount();
			}
		};
		this.executor = Executors.newFixedThreadPool(3);
		this.handler = new Handler(Looper.getMainLooper());
		// Weak keys let a view that is gone drop out of the map rather than be kept alive by it.
		this.requests = new WeakHashMap<CustomImageView, String>();
	}

	public static synchronized ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Must be called on the UI thread. A cached image shows at once. Otherwise the view shows its
	 * progress until the download ends. A failed download leaves the view empty.
	 */
	public void displayImage(final String uri, final CustomImageView view) {
		// Recorded before the cache check, so a pending download for an older url sees it was
		// replaced even when this url is shown from the cache.
		this.requests.put(view, uri);

		Bitmap cached = this.cache.get(uri);
		if (cached != null) {
			view.setImageBitmap(cached);
			return;
		}

		view.showProgress();
		this.executor.execute(new Runnable() {
			@Override
			public void run() {
				// Two views asking for the same uncached url each download it, and the second put
				// replaces the first bitmap in the cache.
				final Bitmap bitmap = getBitmap(uri, null);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// The view was given another uri meanwhile, so this result is stale.
						if (!uri.equals(requests.get(view))) {
							return;
						}
						if (bitmap != null) {
							view.setImageBitmap(bitmap);
						} else {
							view.setImageResource(0);
						}
					}
				});
			}
		});
	}

	/**
	 * Loads on the calling thread, through the cache. Returns null when the url can't be read or
	 * decoded.
	 */
	public Bitmap getBitmap(String url, BitmapFactory.Options options) {
		Bitmap bitmap = this.cache.get(url);
		if (bitmap != null) {
			return bitmap;
		}

		try {
			InputStream in = new URL(url).openConnection().getInputStream();
			try {
				bitmap = BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		if (bitmap != null) {
			this.cache.put(url, bitmap);
		}
		return bitmap;
	}
}
