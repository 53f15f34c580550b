package com.fentanex.cool3d.wallpapers;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

public final class WallpaperSupport {
	/**
	 * The "set as" chooser (ACTION_ATTACH_DATA) exists from Gingerbread on.
	 */
	public static boolean isChooserSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
	}

	/**
	 * The app ships no wallpaper helper of its own, so the wallpaper is set directly instead.
	 */
	public static boolean isFallbackAvailable() {
		return false;
	}

	/**
	 * Hands over to the system's wallpaper picker.
	 */
	public static void runFallback(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
	}
}
