/*
 * Reads one asset photo and shows it as the whole screen; its file name comes from a string array
 * picked by the intent's index.
 */
package com.fentanex.cool3d.wallpapers;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the photo of Gallery52928_photo_files at the extra "index_position".
 */
public class Gallery52928_Content extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ImageView photo = new ImageView(this);
		String[] photoFiles = getResources().getStringArray(R.array.Gallery52928_photo_files);
		// Without the extra the first photo shows; an index outside the array throws
		// ArrayIndexOutOfBoundsException.
		String file = photoFiles[getIntent().getIntExtra("index_position", 0)];
		try (InputStream in = getAssets().open("Gallery52928/gallery_428383_279075_52928/" + file)) {
			photo.setImageBitmap(BitmapFactory.decodeStream(in));
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		setContentView(photo);
	}
}
