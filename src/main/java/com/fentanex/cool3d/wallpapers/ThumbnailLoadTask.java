package com.fentanex.cool3d.wallpapers;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a thumbnail asset off the main thread and keeps it in the BitmapCache. The image is set
 * only while the view's tag still names this path: a recycled view that shows another photo keeps
 * its own.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
	private final ImageView imageView;
	private final String path;

	public ThumbnailLoadTask(ImageView imageView, String path) {
		this.imageView = imageView;
		this.path = path;
	}

	@Override
	protected BitmapDrawable doInBackground(Void... params) {
		try (InputStream in = imageView.getContext().getAssets().open(path)) {
			BitmapDrawable drawable = new BitmapDrawable(imageView.getResources(), BitmapFactory.decodeStream(in));
			BitmapCache.getInstance(imageView.getContext()).put(path, drawable);
			return drawable;
		}
		catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(BitmapDrawable drawable) {
		if (drawable != null && path.equals(imageView.getTag()))
		{
			imageView.setImageDrawable(drawable);
			imageView.setTag(null);
		}
	}
}
