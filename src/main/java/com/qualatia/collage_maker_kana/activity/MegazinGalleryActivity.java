/*
 * Lets the user browse device images grouped by folder and pick several of them for a collage.
 * onCreate computes the decode bounds and calls loadLocalAlbums, which queries MediaStore through
 * getAlbums, takes the first album's folder as selectedFolderPath and fills the grid through
 * loadFolderImages and getImagesInFolder. Tapping a grid image adds it to or removes it from
 * horizontal_image_List and GlobalState.selectedPaths, which are kept in the same order; tapping a
 * strip item removes it from both by position. The done button decodes up to five picked files
 * into CollageSession slots and opens MainActivity unless sourceType is "fragi". Many fields are
 * public static, so album and selection state is visible to other classes and outlives this
 * instance.
 */
package com.qualatia.collage_maker_kana.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.qualatia.collage_maker_kana.MainActivity;
import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.adapter.GalleryHorizontalListAdapter;
import com.qualatia.collage_maker_kana.adapter.GalleryListAdapter;
import com.qualatia.collage_maker_kana.adapter.GallerySubListAdapter;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.model.ImageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MegazinGalleryActivity extends AppCompatActivity implements View.OnClickListener, GalleryListAdapter.OnGalleryItem, GallerySubListAdapter.OnGallerySubListClick, GalleryHorizontalListAdapter.OnHorizontalList {

    /**
     * Static album list filled by getAlbums; it persists across instances, and a failed query
     * leaves the previous contents in place.
     */
    public static List<AlbumInfo> local_image_list = new ArrayList<>();
    public Context context;
    public int widthPixels;
    public int heightPixels;
    DisplayMetrics displayMetrics;
    public RelativeLayout rel_cat, card_show;
    public ImageView img_back, img_up;
    public static TextView txt_set;
    public RecyclerView recyclerview_main, recyclerview_sub, recyclerview_main_horizontal;
    public int spareInt;
    public int screenWidth;
    /**
     * selectedFolderPath names the folder whose images the grid shows; it is a path prefix ending
     * in "/" that getImagesInFolder matches with LIKE. sourceType is compared with "fragi" in the
     * done handler to choose between returning a result and opening MainActivity.
     */
    public static String folderName = "Collage", sourceType = "966", selectedFolderPath;
    public boolean isFirstLoad = true;

    /**
     * Names which of the maskImageBitmap fields the done handler checks for null in "fragi" mode;
     * any other value falls back to maskImageBitmap.
     */
    public static String targetViewId = "ps";
    public static Bitmap cachedBitmap1, cachedBitmap2, cachedBitmap3, cachedBitmap4;
    public TextView txt_done, txt_app_name, txt_no_imageSelect;
    /**
     * Rebuilt from horizontal_image_List on each done tap; each entry is a Uri parsed from a plain
     * file path, so its toString gives back that path for new File.
     */
    public static ArrayList<Uri> selectedImageUris = new ArrayList<>();
    public static Bitmap maskImageBitmap, maskImageBitmap1, maskImageBitmap2, maskImageBitmap3,
            maskImageBitmap4;
    public static boolean albumChanged = false;
    public static List<ImageInfo> local_fetch_image_list = new ArrayList<>();
    /**
     * Images picked into the bottom strip, in pick order; GlobalState.selectedPaths holds their
     * paths in the same order, which onHorizontalItemClick relies on when it removes by index.
     */
    List<ImageInfo> horizontal_image_List = new ArrayList<>();
    GalleryHorizontalListAdapter galleryHorizontalListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collage_custome_gallery);

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        heightPixels = displayMetrics.heightPixels;
        screenWidth = displayMetrics.widthPixels;
        // Decode bounds: widthPixels ends at 1100 and heightPixels at screenWidth * 710 / 720 with
        // integer division, because each earlier heightPixels assignment is overwritten. For a
        // 1080-pixel-wide screen this gives 1065.
        widthPixels = 1100;
        heightPixels = 710;

        heightPixels = screenWidth * 710 / 720;

        txt_done = findViewById(R.id.txt_done);
        txt_no_imageSelect = findViewById(R.id.txt_no_imageSelect);
        txt_app_name = findViewById(R.id.txt_app_name);
        rel_cat = findViewById(R.id.rel_cat);
        img_back = findViewById(R.id.img_back);
        img_up = findViewById(R.id.img_up);
        card_show = findViewById(R.id.card_show);
        recyclerview_main = findViewById(R.id.recyclerview_main);
        recyclerview_sub = findViewById(R.id.recyclerview_sub);
        txt_set = findViewById(R.id.txt_set);
        recyclerview_main_horizontal = findViewById(R.id.recyclerview_main_horizontal);
        recyclerview_main_horizontal.setHasFixedSize(true);
        // The strip adapter is built over horizontal_image_List itself, so the selection handlers
        // change that list and then notify the adapter.
        recyclerview_main_horizontal.setLayoutManager(new LinearLayoutManager(MegazinGalleryActivity.this, LinearLayoutManager.HORIZONTAL, false));
        galleryHorizontalListAdapter = new GalleryHorizontalListAdapter(horizontal_image_List, MegazinGalleryActivity.this, MegazinGalleryActivity.this);
        recyclerview_main_horizontal.setAdapter(galleryHorizontalListAdapter);

        // Toggles the album panel with a slide animation and swaps the arrow icon; the title
        // becomes "Album" on each tap and shows a folder name again only when an album is picked.
        txt_app_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txt_app_name.setText("Album");
                if (rel_cat.getVisibility() == View.VISIBLE) {
                    TopUp(rel_cat);
                    img_up.setImageResource(R.drawable.down);

                } else {
                    img_up.setImageResource(R.drawable.up);
                    TopDown(rel_cat);
                }
            }
        });
        // Any failure while loading albums is swallowed, so the screen stays up and the done and
        // back listeners below are still attached.
        try {
            loadLocalAlbums();
        } catch (Exception e) {

        }
        txt_done.setOnClickListener(this);
        img_back.setOnClickListener(this);

    }



    /**
     * Loads albums, selects the first one and shows its images; with no albums it only shows the
     * empty-state text and installs no adapters on either list.
     */
    public final void loadLocalAlbums() {
        try {
            local_image_list = getAlbums(MegazinGalleryActivity.this);
        } catch (Exception e) {

        }
        try {
            // Throws on an empty list; the catch keeps the previous selectedFolderPath, which this
            // method then ignores because the branch below skips loading images.
            selectedFolderPath = local_image_list.get(0).folderPath;
        } catch (Exception e) {
        }
        if (local_image_list.size() > 0) {
            txt_no_imageSelect.setVisibility(View.GONE);
            // The title shows the folder name followed by its image count, for example
            // "Camera(42)".
            txt_app_name.setText(local_image_list.get(0).bucket_display_name + "(" + local_image_list.get(0).count + ")");
            recyclerview_main.setLayoutManager(new LinearLayoutManager(MegazinGalleryActivity.this));

            GalleryListAdapter gallery_listAdapter = new GalleryListAdapter(MegazinGalleryActivity.this, MegazinGalleryActivity.this, local_image_list);
            recyclerview_main.setAdapter(gallery_listAdapter);
            try {
                // Reached only when at least one album exists, so selectedFolderPath has just been
                // set from the first album.
                loadFolderImages();
            } catch (Exception e) {

            }

        } else {
            txt_no_imageSelect.setVisibility(View.VISIBLE);
        }

    }


    /**
     * Each of these four helpers starts an animation on the view and then sets its visibility at
     * once; BottomDown and TopDown set VISIBLE, while BottomUp and TopUp set GONE.
     */
    public void BottomDown(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(MegazinGalleryActivity.this, R.anim.bottom_up));
        view.setVisibility(View.VISIBLE);
    }

    public void BottomUp(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(MegazinGalleryActivity.this, R.anim.bottom_down));
        view.setVisibility(View.GONE);
    }

    public void TopDown(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(MegazinGalleryActivity.this, R.anim.top_down));
        view.setVisibility(View.VISIBLE);
    }

    public void TopUp(View view) {
        view.startAnimation(AnimationUtils.loadAnimation(MegazinGalleryActivity.this, R.anim.top_up));
        view.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Back first closes an open album panel without animation; only when the panel is
            // already hidden does it finish the activity.
            case R.id.img_back:

                if (rel_cat.getVisibility() == View.VISIBLE) {
                    rel_cat.setVisibility(View.GONE);
                    img_up.setImageResource(R.drawable.down);
                } else {
                    finish();
                }
                break;
            case R.id.txt_done:
                // In "fragi" mode the done tap needs a mask bitmap for the slot named by
                // targetViewId; without one it shows a toast and stops. With one it sets RESULT_OK
                // and calls finish, which does not end this method, so the URI and bitmap work
                // below still runs.
                if (sourceType.equals("fragi")) {
                    boolean selectionError;

                    if (targetViewId.equals("ivMaskImage")) {
                        selectionError = maskImageBitmap == null;
                    } else if (targetViewId.equals("ivMaskImage1")) {
                        selectionError = maskImageBitmap1 == null;
                    } else if (targetViewId.equals("ivMaskImage2")) {
                        selectionError = maskImageBitmap2 == null;
                    } else if (targetViewId.equals("ivMaskImage3")) {
                        selectionError = maskImageBitmap3 == null;
                    } else if (targetViewId.equals("ivMaskImage4")) {
                        selectionError = maskImageBitmap4 == null;
                    } else {
                        selectionError = maskImageBitmap == null;
                    }

                    if (selectionError) {
                        Toast.makeText(getApplicationContext(), "Please Select At List One Image", Toast.LENGTH_SHORT).show();
                        break;
                    } else {
                        setResult(RESULT_OK);
                        finish();
                    }
                }

                // Copies the strip's paths in pick order; the first five become CollageSession
                // slots one to five and any further picks are ignored. Slots past the number of
                // picked images are not assigned here.
                selectedImageUris.clear();
                for (int i = 0; i < horizontal_image_List.size(); i++) {
                    selectedImageUris.add(Uri.parse(horizontal_image_List.get(i).uri));
                }

                if (selectedImageUris != null && !selectedImageUris.isEmpty()) {
                    CollageSession.uri1 = selectedImageUris.get(0);
                    // Each file is decoded at a reduced size bounded by widthPixels and
                    // heightPixels; a missing or unreadable file leaves that slot null.
                    CollageSession.bitmap1 = decodeSampledBitmap(new File(selectedImageUris.get(0).toString()), widthPixels, heightPixels);
                    // Orientation 0 reaches the default case of rotateBitmap, which returns the
                    // same bitmap object with no copy and no recycle.
                    CollageSession.bitmap1 = rotateBitmap(CollageSession.bitmap1, 0);
                    if (selectedImageUris.size() > 1) {
                        CollageSession.uri2 = selectedImageUris.get(1);
                        CollageSession.bitmap2 = decodeSampledBitmap(new File(CollageSession.uri2.toString()), widthPixels, heightPixels);
                        if (selectedImageUris.size() > 2) {
                            CollageSession.uri3 = selectedImageUris.get(2);
                            CollageSession.bitmap3 = decodeSampledBitmap(new File(CollageSession.uri3.toString()), widthPixels, heightPixels);
                            if (selectedImageUris.size() > 3) {
                                CollageSession.uri4 = selectedImageUris.get(3);
                                CollageSession.bitmap4 = decodeSampledBitmap(new File(CollageSession.uri4.toString()), widthPixels, heightPixels);
                                if (selectedImageUris.size() > 4) {
                                    CollageSession.uri5 = selectedImageUris.get(4);
                                    CollageSession.bitmap5 = decodeSampledBitmap(new File(CollageSession.uri5.toString()), widthPixels, heightPixels);
                                }
                            }
                        }
                    }

                    // In "fragi" mode the result goes back to the caller instead.
                    if (!sourceType.equals("fragi")) {
                        Intent intent = new Intent(MegazinGalleryActivity.this, MainActivity.class);
                        startActivity(intent);
                    }
                }
                break;
        }
    }

    @Override
    public void onGalleryListItemClick(View v, int position) {
        albumChanged = true;
        selectedFolderPath = local_image_list.get(position).folderPath;
        rel_cat.setVisibility(View.GONE);
        img_up.setImageResource(R.drawable.down);
        String folder_name = local_image_list.get(position).bucket_display_name;
        int imageSize = local_image_list.get(position).count;
        txt_app_name.setText(folder_name + "(" + imageSize + ")");
        try {
            loadFolderImages();
        } catch (Exception e) {

        }
        Toast.makeText(getApplicationContext(), "AAAAAAA", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a matrix for orientation values 2 to 8: 2 flips horizontally, 3 and 4 turn 180
     * degrees, 5 and 6 turn 90, 7 and 8 turn -90, and each of these then gets a further horizontal
     * mirror from postScale. 1 and any other value return the input untouched.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 1:
            default:
                return bitmap;
            case 2:
                matrix.setScale(-1.0f, 1.0f);
                break;
            case 3:
                matrix.setRotate(180.0f);
                break;
            case 4:
                matrix.setRotate(180.0f);
                break;
            case 5:
                matrix.setRotate(90.0f);
                break;
            case 6:
                matrix.setRotate(90.0f);
                break;
            case 7:
                matrix.setRotate(-90.0f);
                break;
            case 8:
                matrix.setRotate(-90.0f);
                break;
        }
        matrix.postScale(-1.0f, 1.0f);
        try {
            // On success the input is recycled, so callers must use only the returned bitmap; on
            // OutOfMemoryError the method returns null and the input is not recycled.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            bitmap.recycle();
            return rotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Queries MediaStore again for selectedFolderPath on every call and installs a new adapter on
     * a four-column vertical staggered grid; the result also replaces the static
     * local_fetch_image_list that the selection handlers index into by grid position.
     */
    public final void loadFolderImages() {
        local_fetch_image_list = getImagesInFolder(selectedFolderPath, MegazinGalleryActivity.this);
        recyclerview_sub.setHasFixedSize(true);
        GallerySubListAdapter adapter = new GallerySubListAdapter(MegazinGalleryActivity.this, local_fetch_image_list, MegazinGalleryActivity.this);
        recyclerview_sub.setLayoutManager(new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL));
        recyclerview_sub.setAdapter(adapter);
    }

    public static Bitmap decodeSampledBitmap(File file, int reqWidth, int reqHeight) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode reads only the dimensions into options and allocates no pixels; the
            // file is then opened again for the real decode. Each stream is closed after its decode.
            options.inJustDecodeBounds = true;
            try (FileInputStream in = new FileInputStream(file)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sampleSize = 1;
            // Doubles the sample size while halving once more would still leave the width at least
            // reqHeight and the height at least reqWidth. Example: a 4000x3000 file with reqWidth
            // 1100 and reqHeight 1065 passes at 1 (2000 and 1500) and stops at 2 (1000 is below
            // 1065), so it decodes at 2000x1500.
            while (options.outWidth / sampleSize / 2 >= reqHeight && options.outHeight / sampleSize / 2 >= reqWidth) {
                sampleSize *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            try (FileInputStream in = new FileInputStream(file)) {
                return BitmapFactory.decodeStream(in, null, decodeOptions);
            }
        } catch (IOException e) {
            // A missing or unreadable file gives null rather than an exception, so each
            // CollageSession bitmap slot may end up null.
            return null;
        }
    }

    /**
     * Builds the LIKE pattern for getImagesInFolder, for example "%" + "/sdcard/DCIM/Camera/" +
     * "%" gives "%/sdcard/DCIM/Camera/%".
     */
    public static String concatStrings(String first, String second, String third) {
        return first + second + third;
    }

    /**
     * Reads each image row once and groups rows by folder path, keeping albums in the order each
     * folder is first seen. For each album, count is incremented once per image and data ends as
     * the path of the last image read from that folder.
     */
    public static ArrayList<AlbumInfo> getAlbums(Context ctx) {
        ArrayList<AlbumInfo> albums = new ArrayList<>();
        ArrayList<String> seenPaths = new ArrayList<>();

        Cursor cursor = ctx.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                        MediaStore.Images.Media.BUCKET_ID
                },
                null,
                null,
                null
        );

        if (cursor != null) {
            try {
                // moveToFirst must run before the do-while reads its first row; the empty check
                // right after keeps the loop from reading a row that does not exist.
                cursor.moveToFirst();
            } catch (Exception e) {
                e.getMessage();
            }
        }
        // No images, or no cursor: there are no albums.
        if (cursor == null || cursor.getCount() == 0) {
            if (cursor != null) {
                cursor.close();
            }
            return albums;
        }

        do {
            AlbumInfo album = new AlbumInfo();

            String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
            String bucketName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME));
            String fullPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));

            String folderPath;
            try {
                // Cuts the path just after the last "bucket/" segment, so
                // "/sdcard/DCIM/Camera/a.jpg" with bucket "Camera" gives "/sdcard/DCIM/Camera/".
                // If that segment is absent, lastIndexOf returns -1 and substring throws, so the
                // fallback strips the file name from the path instead.
                int idx = fullPath.lastIndexOf(bucketName + "/");
                folderPath = fullPath.substring(0, idx) + bucketName + "/";
            } catch (Exception ex) {
                folderPath = fullPath.replace(displayName, "");
            }

            // seenPaths is a list, so each row does a linear search, and a repeated folder also
            // scans albums to update the matching entry.
            if (!seenPaths.contains(folderPath)) {
                seenPaths.add(folderPath);
                album.folderPath = folderPath;
                album.bucket_display_name = bucketName;
                album.data = fullPath;
                album.count = album.count + 1;
                albums.add(album);
            } else {
                for (int i = 0; i < albums.size(); i++) {
                    if (albums.get(i).folderPath.equals(folderPath)) {
                        albums.get(i).data = fullPath;
                        albums.get(i).count = albums.get(i).count + 1;
                    }
                }
            }
        } while (cursor.moveToNext());

        cursor.close();
        return albums;
    }

    public static ArrayList<ImageInfo> getImagesInFolder(String folderPath, Context context) {
        ArrayList<ImageInfo> images = new ArrayList<>();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {"_data", "_display_name", "_size"};
        // The LIKE pattern matches any path that contains folderPath, so images in its subfolders
        // are returned as well.
        Cursor cursor = context.getContentResolver().query(uri, projection, "_data like ? ", new String[]{concatStrings("%", folderPath, "%")}, null);
        try {
            // A null cursor throws here and is caught, and an empty cursor throws when the first
            // row is read; both return the still-empty list, and finally closes the cursor when
            // one exists. An exception partway through returns the rows read so far in query
            // order, not reversed.
            cursor.moveToFirst();
            do {
                cursor.getCount();
                ImageInfo imageInfo = new ImageInfo();
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                imageInfo.uri = cursor.getString(cursor.getColumnIndex("_data"));
                cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.SIZE));
                images.add(imageInfo);
            } while (cursor.moveToNext());
            // newest entries first
            ArrayList<ImageInfo> reversed = new ArrayList<>();
            // Walks from the last index down to 0 to build a reversed copy of the query order.
            for (int index = images.size() - 1; index > -1; index--) {
                reversed.add(images.get(index));
            }
            return reversed;
        } catch (Exception e) {
            e.printStackTrace();
            return images;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    @Override
    public void onGallerySubListItemClick(boolean picked, int position) {
        Toast.makeText(getApplicationContext(), "QQQ", Toast.LENGTH_SHORT).show();
        // The strip card is shown on every grid tap, whether it picks or unpicks.
        card_show.setVisibility(View.VISIBLE);
        // picked true appends the tapped image to the strip and its path to
        // GlobalState.selectedPaths, and false removes both. The counter text always shows the
        // strip size.
        if (picked) {
            // The same ImageInfo object goes into the strip and its path string into
            // GlobalState.selectedPaths, so both lists grow in the same order.
            horizontal_image_List.add(local_fetch_image_list.get(position));
            GlobalState.selectedPaths.add(local_fetch_image_list.get(position).uri.toString());
        } else {
            // Removal looks the entry up with equals rather than by index, so unpicking works
            // wherever that image sits in the strip.
            horizontal_image_List.remove(local_fetch_image_list.get(position));
            GlobalState.selectedPaths.remove(local_fetch_image_list.get(position).uri.toString());
        }
        // UpdateList is handed the same list the adapter already holds, and the full refresh then
        // redraws the strip.
        galleryHorizontalListAdapter.UpdateList(horizontal_image_List);
        galleryHorizontalListAdapter.notifyDataSetChanged();
        txt_set.setText("" + horizontal_image_List.size());
    }

    @Override
    public void onHorizontalItemClick(int position) {
        // Removes by the same index from both lists, which lines up only because grid picks append
        // to both in step; the strip is then refreshed and the counter shows the new size.
        horizontal_image_List.remove(position);
        GlobalState.selectedPaths.remove(position);
        galleryHorizontalListAdapter.notifyDataSetChanged();
        txt_set.setText("" + horizontal_image_List.size());
    }
}
