package com.fentanex.cool3d.wallpapers;

public final class FeatureFlags {
	/**
	 * This app offers "set as wallpaper".
	 */
	public static boolean isWallpaperDisabled() {
		return false;
	}
}
