package com.Oblario.wallpaper.diamondbackground.diamondpictures;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.InputStream;

/**
 * The host's wallpaper service for the set-wallpaper test. Robolectric 4.18.1's own shadow of
 * WallpaperManager names an SDK 36 class that android-all 15 lacks, so WallpaperManager can't load
 * with it; this one keeps the image of the stream that is set.
 */
@Implements(WallpaperManager.class)
public class WallpaperShadow {

    static Bitmap wallpaper;

    @Implementation
    protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = BitmapFactory.decodeStream(bitmapData);
        return 1;
    }
}
