package android.app.wallpaper;

/**
 * Test stand-in: Robolectric 4.18.1's WallpaperManager shadow names this class of SDK 36, which
 * SDK 35 lacks, so WallpaperManager would not load under the host without it.
 */
public final class WallpaperDescription {
}
