package android.app.wallpaper;

/**
 * The host's gap: Robolectric 4.18.1's wallpaper shadow names this Android 16 class in its methods, and
 * SDK 35 has none, so WallpaperManager can't load under the tests. Nothing on SDK 35 makes one.
 */
public final class WallpaperDescription {
}
