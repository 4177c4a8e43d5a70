package android.app.wallpaper;

/**
 * Robolectric 4.18.1's ShadowWallpaperManager names this API 36 class in its method signatures,
 * and the sdk 35 android-all lacks it, so WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}
