package android.app.wallpaper;

/**
 * Test class path only: Robolectric 4.18.1's ShadowWallpaperManager names this Android 16 class in
 * its fields and methods, which android-all 15 (the SDK the tests run) lacks, so WallpaperManager
 * could not load at all. Never instantiated on SDK 35.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
