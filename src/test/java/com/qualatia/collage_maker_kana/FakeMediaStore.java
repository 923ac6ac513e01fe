/*
 * Registers a ContentProvider under the media store authority, backed by an in-memory SQLite
 * images table. addPhoto writes a real PNG under DCIM/<album> and inserts its row. query passes
 * the projection, selection, arguments and sort order unchanged to that table whatever the URI, so
 * the app's own query decides filtering and order. Writes through the provider interface are
 * refused.
 */
package com.qualatia.collage_maker_kana;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** The device's media store, the host's part: an images table that answers the queries as given. */
public class FakeMediaStore extends ContentProvider {

    private SQLiteDatabase db;

    public static FakeMediaStore install() {
        // Robolectric creates the provider, calls onCreate and registers it, so the returned
        // instance's table is the one the app's queries reach.
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database, empty for each installed provider.
        db = SQLiteDatabase.create(null);
        // Any column the app projects, filters or sorts on must exist here, or SQLite rejects the
        // query.
        db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, _size INTEGER,"
                + " bucket_id TEXT, bucket_display_name TEXT, date_added INTEGER)");
        return true;
    }

    /** Writes a solid-colour photo into album under external storage and records it; returns its path. */
    public String addPhoto(String album, String name, int color, long dateAdded) throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "DCIM/" + album);
        folder.mkdirs();
        File file = new File(folder, name);
        Bitmap photo = Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put("_data", file.getAbsolutePath());
        values.put("_display_name", name);
        values.put("_size", file.length());
        // Photos in the same album share a bucket id because the id is the hash of the folder's
        // path.
        values.put("bucket_id", String.valueOf(folder.getAbsolutePath().hashCode()));
        values.put("bucket_display_name", album);
        // A larger date_added means a newer photo: sorting on this column descending puts 300
        // before 200 before 100.
        values.put("date_added", dateAdded);
        db.insert("images", null, values);
        return file.getAbsolutePath();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The uri is ignored, so every media URI answers from the same table.
        return db.query("images", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public String getType(Uri uri) {
        // Every URI reports image/png, matching the PNGs that addPhoto writes.
        return "image/png";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Photos enter only through addPhoto; inserts, deletes and updates through the provider
        // throw.
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
