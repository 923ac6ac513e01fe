package com.qualatia.collage_maker_kana;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualatia.collage_maker_kana.activity.CollageHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The README's start command (not part of the test run): starts the stub web service, launches the
 * launcher activity in Robolectric against it, and writes a picture of the home screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestSupport.useStubService();
        CollageHomeActivity home = HomeScreenTest.launchHome();
        RecyclerView list = home.recycler_store;
        TestSupport.waitFor(() -> {
            View row = list.getChildAt(0);
            return row != null && ((ImageView) row.findViewById(R.id.img_sticker)).getDrawable() != null;
        });
        View screen = home.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File out = new File("target/home-screen.png").getAbsoluteFile();
        try (OutputStream stream = new FileOutputStream(out)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("The home screen: " + out);
    }
}
