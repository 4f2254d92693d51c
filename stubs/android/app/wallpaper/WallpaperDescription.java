/*
 * Stand-in, on the test class path only, for an Android 16 (SDK 36) class that the SDK 35 framework
 * lacks. Robolectric 4.18.1's WallpaperManager shadow names it in method signatures, so loading
 * that shadow needs the type to exist; the SDK 36 framework jar holds it compiled for Java 21,
 * which this Java 17 machine cannot load. Nothing calls it.
 */
package android.app.wallpaper;

public final class WallpaperDescription {
}
