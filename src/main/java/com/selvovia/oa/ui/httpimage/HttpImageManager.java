/*
 * Coordinates three sources for one image: an LruCache of decoded bitmaps keyed by sample size and
 * URL, a BitmapCache keyed by URL alone, and a two-thread pool that downloads into that
 * BitmapCache. On a miss, loadImage records which key each view waits for; fetch runs on a worker,
 * and deliver, posted back to the main thread, fills the memory cache and the waiting views.
 * mWanted and mLoading are touched only on the main thread, so they need no locking.
 */
package com.selvovia.oa.ui.httpimage;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by URL through a memory cache, then the persistent cache, then the network.
 * loadImage is called on the main thread. A bitmap found in a cache is returned and the caller
 * sets it; otherwise null is returned, the placeholder (if any) is shown, and the downloaded
 * bitmap is set into the request's ImageView on the main thread, unless that view has been given
 * another image meanwhile (recycled list rows).
 */
public class HttpImageManager {

	private static final String TAG = HttpImageManager.class.getSimpleName();

	private final BitmapCache mPersistence;
	/**
	 * The limit is an eighth of the maximum heap, counted in bytes because sizeOf returns each
	 * bitmap's byte count; e.g. a 64 MB heap allows 8 MB of bitmaps before the least recently used
	 * are evicted.
	 */
	private final LruCache<String, Bitmap> mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap bitmap) {
			return bitmap.getByteCount();
		}
	};
	private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	// Main thread only: the image each view waits for, and the downloads under way.
	private final Map<ImageView, String> mWanted = new WeakHashMap<ImageView, String>();
	private final Set<String> mLoading = new HashSet<String>();

	public HttpImageManager(BitmapCache persistence) {
		mPersistence = persistence;
	}

	public static class LoadRequest {
		private final Uri mUri;
		private final ImageView mImageView;
		private final Integer mSampleSize;
		private final Integer mPlaceholderResId;

		public LoadRequest(Uri uri, ImageView imageView) {
			this(uri, imageView, null, null);
		}

		public LoadRequest(Uri uri, ImageView imageView, Integer sampleSize) {
			this(uri, imageView, sampleSize, null);
		}

		/**
		 * sampleSize is the decode sample size (1, 2, 4, 8; null means 1); placeholderResId is a
		 * drawable shown while the image downloads.
		 */
		public LoadRequest(Uri uri, ImageView imageView, Integer sampleSize, Integer placeholderResId) {
			mUri = uri;
			mImageView = imageView;
			mSampleSize = sampleSize;
			mPlaceholderResId = placeholderResId;
		}
	}

	public Bitmap loadImage(LoadRequest request) {
		final String url = request.mUri.toString();
		final int sampleSize = (request.mSampleSize != null) ? request.mSampleSize : 1;
		// The memory key includes the sample size, e.g. sample size 2 gives "2:" followed by the
		// URL, so one URL decoded at two sizes has two memory entries, while the disk file is
		// keyed by the URL alone and shared.
		final String key = sampleSize + ":" + url;

		Bitmap bitmap = mMemoryCache.get(key);
		if (bitmap == null && mPersistence.exists(url)) {
			bitmap = mPersistence.loadData(url, sampleSize);
			if (bitmap != null) {
				mMemoryCache.put(key, bitmap);
			}
		}
		if (bitmap != null) {
			// Dropping the view's pending key keeps an earlier download from later overwriting the
			// bitmap returned now.
			mWanted.remove(request.mImageView);
			return bitmap;
		}

		mWanted.put(request.mImageView, key);
		if (request.mPlaceholderResId != null) {
			request.mImageView.setImageResource(request.mPlaceholderResId);
		}
		// add returns false when this key is already downloading, so a second view for it only
		// registers in mWanted and is served by the same delivery.
		if (mLoading.add(key)) {
			mExecutor.execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap fetched = fetch(url, sampleSize);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							deliver(key, fetched);
						}
					});
				}
			});
		}
		return null;
	}

	// Worker thread: downloads the URL into the persistent cache and decodes it from there.
	private Bitmap fetch(String url, int sampleSize) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			try {
				// For an error status getInputStream throws an IOException, so nothing is stored
				// and null is returned.
				mPersistence.storeData(url, connection.getInputStream());
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.e(TAG, "Could not download " + url, e);
			return null;
		}
		return mPersistence.loadData(url, sampleSize);
	}

	private void deliver(String key, Bitmap bitmap) {
		mLoading.remove(key);
		// On failure the key leaves mLoading, so the next loadImage for it downloads again;
		// waiting views keep their placeholder.
		if (bitmap == null) {
			return;
		}
		mMemoryCache.put(key, bitmap);
		// Every view still waiting for this key gets the bitmap and is removed; views that moved
		// to another key are skipped.
		Iterator<Map.Entry<ImageView, String>> it = mWanted.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<ImageView, String> wanted = it.next();
			if (key.equals(wanted.getValue())) {
				wanted.getKey().setImageBitmap(bitmap);
				it.remove();
			}
		}
	}
}
