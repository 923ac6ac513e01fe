package com.qualatia.collage_maker_kana.extra;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.MediaStore;

import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.activity.AlbumInfo;
import com.qualatia.collage_maker_kana.model.Datum;
import com.qualatia.collage_maker_kana.model.ImageInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** State shared between the screens of one run, and the media store queries of the pickers. */
public class GlobalState {

    public static List<Datum> globalStickerList = new ArrayList<>();

    /** What the layout grids ask of the photo picker. */
    public static String editorMode = "";
    public static String source = "";
    public static int requiredImageCount = 0;

    public static List<AlbumInfo> bucketList = new ArrayList<>();
    public static String selectedBucketId;
    public static List<ImageInfo> bucketImages = new ArrayList<>();
    /** The file paths of the photos picked for a collage, in the order picked. */
    public static List<String> selectedImageUris = new ArrayList<>();
    public static List<String> collageDataList = new ArrayList<>();

    /** The collage that the editor saved last, and the file the share screen works on. */
    public static String savedImagePath;
    public static String sharePath;

    /** The creation that My creations opened. */
    public static String imagePath;
    public static String selectedImageName;

    /** The magazine frame picked last, and the photos picked for it. */
    public static String img_url_frame;
    public static int selectedPosition;
    public static int selectedType;
    public static String folderName;
    public static List<String> selectedPaths = new ArrayList<>();

    /** The folder, under external storage, that holds the app's saved collages. */
    public static String getStorageName(Context context) {
        return context.getString(R.string.app_name);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** The albums that hold photos, newest first, each with its photo count. */
    public static List<AlbumInfo> getBuckets(Context context) {
        Map<String, AlbumInfo> buckets = new LinkedHashMap<>();
        String[] projection = {MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA};
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                AlbumInfo album = buckets.get(cursor.getString(0));
                if (album == null) {
                    album = new AlbumInfo();
                    album.bucketId = cursor.getString(0);
                    album.bucket_display_name = cursor.getString(1);
                    album.data = cursor.getString(2);
                    album.folderPath = album.data.substring(0, album.data.lastIndexOf('/') + 1);
                    buckets.put(album.bucketId, album);
                }
                album.count++;
            }
        }
        return new ArrayList<>(buckets.values());
    }

    /** The photos of one album, newest first. */
    public static List<ImageInfo> getBucketImages(String bucketId, Context context) {
        List<ImageInfo> images = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, MediaStore.Images.Media.BUCKET_ID + " = ?",
                new String[]{bucketId}, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageInfo image = new ImageInfo();
                image.uri = cursor.getString(0);
                images.add(image);
            }
        }
        return images;
    }
}
