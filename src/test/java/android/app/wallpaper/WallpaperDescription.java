package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the SDK 35
 * framework jar lacks; without it no WallpaperManager can be made in a test.
 */
public final class WallpaperDescription {
    public SparseArray<Rect> getCropHints() {
        return new SparseArray<>();
    }
}
