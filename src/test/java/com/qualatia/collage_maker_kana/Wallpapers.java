package com.qualatia.collage_maker_kana;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The device's wallpaper service, the host's part: keeps the bitmap set. (Robolectric 4.18.1's own
 * stand-in for it needs a class that SDK 35 lacks.)
 */
@Implements(WallpaperManager.class)
public class Wallpapers {

    static Bitmap system;

    @Implementation
    protected void __constructor__(android.app.IWallpaperManager service, android.content.Context context, android.os.Handler handler) {
    }

    @Implementation
    protected int setBitmap(Bitmap bitmap, Rect visibleCropHint, boolean allowBackup, int which) {
        system = bitmap;
        return 1;
    }
}
