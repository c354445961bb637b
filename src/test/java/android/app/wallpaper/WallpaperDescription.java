/*
 * Declares an empty WallpaperDescription type in the android.app.wallpaper package, on the test
 * classpath.
 */
package android.app.wallpaper;

public class WallpaperDescription {
}
