package com.qualatia.collage_maker_kana.activity;

import android.graphics.Bitmap;
import android.net.Uri;

/** The photos picked for a magazine frame, up to five, handed from the picker to MainActivity. */
public class CollageSession {
    public static Uri uri1, uri2, uri3, uri4, uri5;
    public static Bitmap bitmap1, bitmap2, bitmap3, bitmap4, bitmap5;
}
