/*
 * Fills up to five photo views from the bitmaps the picker left in CollageSession, then loads the
 * frame image from GlobalState.img_url_frame over them with Glide. The back arrow finishes the
 * screen.
 */
package com.qualatia.collage_maker_kana;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.qualatia.collage_maker_kana.activity.CollageSession;
import com.qualatia.collage_maker_kana.activity.MegazinGalleryActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;

/** Shows the chosen magazine frame over the photos that the picker's last Done handed on. */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        // The two arrays are matched by index, so a sixth slot needs its view id and its bitmap at
        // the same position.
        int[] photoIds = {R.id.img_photo1, R.id.img_photo2, R.id.img_photo3, R.id.img_photo4, R.id.img_photo5};
        Bitmap[] photos = {CollageSession.bitmap1, CollageSession.bitmap2, CollageSession.bitmap3, CollageSession.bitmap4, CollageSession.bitmap5};
        for (int i = 0; i < photoIds.length; i++) {
            ImageView photo = findViewById(photoIds[i]);
            photo.setImageBitmap(photos[i]);
            // A slot shows only if its bitmap exists and its index is below the picker's selection
            // count. With three photos picked, slots 4 and 5 stay hidden even if a bitmap is still
            // set there.
            photo.setVisibility(photos[i] == null || i >= MegazinGalleryActivity.selectedImageUris.size() ? View.GONE : View.VISIBLE);
        }
        Glide.with(this).load(GlobalState.img_url_frame).into((ImageView) findViewById(R.id.img_frame));
    }
}
