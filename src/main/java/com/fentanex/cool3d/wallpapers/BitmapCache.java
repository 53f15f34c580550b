package com.fentanex.cool3d.wallpapers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The app's one cache of decoded thumbnails, keyed by asset path and bounded to an eighth of the
 * heap.
 */
public final class BitmapCache {
	private static BitmapCache instance;

	private final LruCache<String, BitmapDrawable> drawables = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
		@Override
		protected int sizeOf(String path, BitmapDrawable drawable) {
			return drawable.getBitmap().getByteCount();
		}
	};

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null)
		{
			instance = new BitmapCache();
		}
		return instance;
	}

	/**
	 * Returns the cached drawable of the path, or starts the task that loads it and returns null.
	 */
	public BitmapDrawable loadBitmap(String path, ThumbnailLoadTask task) {
		BitmapDrawable drawable = drawables.get(path);
		if (drawable == null)
		{
			task.execute();
		}
		return drawable;
	}

	void put(String path, BitmapDrawable drawable) {
		drawables.put(path, drawable);
	}
}
