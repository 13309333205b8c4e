/*
 * Stand-in: Robolectric 4.18.1's wallpaper shadow needs this class, which android-all 35 lacks.
 * It is empty; nothing in the app uses it.
 */
package android.app.wallpaper;

public final class WallpaperDescription
{
}
