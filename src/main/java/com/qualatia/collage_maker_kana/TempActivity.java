/*
 * Builds the collage editor from two intent extras. piece_size picks the layout list from
 * PuzzleUtils, and theme_id picks the index within that list. Each path in
 * GlobalState.selectedImageUris is decoded with a 1024 by 1024 request and handed to the
 * PuzzleView in picking order. Save renders the view into a bitmap, writes it as a PNG, records
 * its path in GlobalState.savedImagePath and then starts the share screen.
 */
package com.qualatia.collage_maker_kana;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.qualatia.collage_maker_kana.activity.MegazinGalleryActivity;
import com.qualatia.collage_maker_kana.activity.PhotoShareNewActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.fragment.PuzzleUtils;
import com.xiaopo.flying.puzzle.PuzzleView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The collage editor: the layout chosen in the grid ("piece_size", "theme_id") filled with the
 * picked photos. Save writes it as a PNG into the creations folder and opens the share screen.
 */
public class TempActivity extends AppCompatActivity {

    private PuzzleView puzzleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temp);
        int pieceSize = getIntent().getIntExtra("piece_size", 0);
        int themeId = getIntent().getIntExtra("theme_id", 0);
        puzzleView = findViewById(R.id.puzzle_view);
        // theme_id follows the PuzzleUtils order: all straight layouts first, then all slant ones.
        // For piece_size 3 there are three patterns, so indices 0 to 5 are straight and index 6 is
        // the first slant layout.
        puzzleView.setPuzzleLayout(PuzzleUtils.getPuzzleLayouts(pieceSize).get(themeId));
        List<Bitmap> pieces = new ArrayList<>();
        for (String path : GlobalState.selectedImageUris) {
            pieces.add(MegazinGalleryActivity.decodeSampledBitmap(new File(path), 1024, 1024));
        }
        puzzleView.setPieces(pieces);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        findViewById(R.id.txt_save).setOnClickListener(v -> save());
    }

    private void save() {
        File folder = new File(Environment.getExternalStorageDirectory(), GlobalState.getStorageName(this) + "/picture");
        // The name is the current time in milliseconds, so saves made at different moments get
        // different files.
        File file = new File(folder, System.currentTimeMillis() + ".png");
        // The bitmap takes the view's current on-screen size, so the PNG has the editor's pixel
        // dimensions.
        Bitmap collage = Bitmap.createBitmap(puzzleView.getWidth(), puzzleView.getHeight(), Bitmap.Config.ARGB_8888);
        puzzleView.draw(new Canvas(collage));
        folder.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            collage.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Toast.makeText(this, "Could not save the collage", Toast.LENGTH_SHORT).show();
            return;
        }
        // This is reached only after the write succeeded, so a failed save keeps the previous path
        // and stays on this screen.
        GlobalState.savedImagePath = file.getAbsolutePath();
        startActivity(new Intent(this, PhotoShareNewActivity.class));
    }
}
