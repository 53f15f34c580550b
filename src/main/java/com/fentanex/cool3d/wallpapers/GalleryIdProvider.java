package com.fentanex.cool3d.wallpapers;

import android.content.Context;

public final class GalleryIdProvider {
	/**
	 * A gallery's number is the one its class name carries, 52928 for Gallery52928.
	 */
	public static int getGalleryId(Context gallery) {
		return Integer.parseInt(gallery.getClass().getSimpleName().replaceAll("\\D", ""));
	}
}
