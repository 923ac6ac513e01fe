/*
 * Covers the My Creations list and the screen that opens one creation: listing the saved collages,
 * the empty state, deleting after confirmation, setting the wallpaper, sharing, and opening
 * screens while offline. Creations are PNG files written straight into the Collage Maker/picture
 * folder under external storage, with the MediaScanner and Wallpapers shadows installed. A
 * wallpaper that has been set is read back from Wallpapers.system.
 */
package com.qualatia.collage_maker_kana;

import static com.qualatia.collage_maker_kana.HomeScreenTest.launchHome;
import static com.qualatia.collage_maker_kana.TestSupport.latestToast;
import static com.qualatia.collage_maker_kana.TestSupport.started;
import static com.qualatia.collage_maker_kana.TestSupport.tap;
import static com.qualatia.collage_maker_kana.TestSupport.tapItem;
import static com.qualatia.collage_maker_kana.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualatia.collage_maker_kana.activity.CollageDataShowActivity;
import com.qualatia.collage_maker_kana.activity.CollageHomeActivity;
import com.qualatia.collage_maker_kana.activity.CreationShareActivity;
import com.qualatia.collage_maker_kana.activity.PhotoMyCreationActivity;
import com.qualatia.collage_maker_kana.activity.PhotoShareNewActivity;
import com.qualatia.collage_maker_kana.adapter.PhotoCreationAdapter;
import com.qualatia.collage_maker_kana.extra.GlobalState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {MediaScanner.class, Wallpapers.class})
public class CreationTest {

    // Set by saveTwoCreations; null in tests that do not call it.
    private File older, newer;

    @Before
    public void setUp() throws Exception {
        TestSupport.useStubService();
    }

    /** Saves two collages as the editor names them, the older one first. */
    private void saveTwoCreations() throws Exception {
        File folder = new File(Environment.getExternalStorageDirectory(), "Collage Maker/picture");
        folder.mkdirs();
        older = new File(folder, "1765000000000.png");
        newer = new File(folder, "1765000500000.png");
        // The newer file is written first, so the later write belongs to the smaller name. The
        // list order expected below therefore follows the names' numbers and not the write order.
        for (File file : Arrays.asList(newer, older)) {
            // Solid magenta 60 by 60 images let later checks recognise a creation from any single
            // pixel.
            Bitmap collage = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
            collage.eraseColor(Color.MAGENTA);
            try (OutputStream out = new FileOutputStream(file)) {
                collage.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }

    private static PhotoMyCreationActivity openCreations() {
        CollageHomeActivity home = launchHome();
        tap(home.findViewById(R.id.img_creation));
        return started(home, PhotoMyCreationActivity.class);
    }

    private CreationShareActivity openNewest() throws Exception {
        saveTwoCreations();
        PhotoMyCreationActivity creations = openCreations();
        // Position 0 is the newest creation, since the list runs newest first.
        tapItem((RecyclerView) creations.findViewById(R.id.recyclerview), 0);
        return started(creations, CreationShareActivity.class);
    }

    @Test
    public void myCreationsListsTheSavedCollagesNewestFirst() throws Exception {
        saveTwoCreations();
        PhotoMyCreationActivity creations = openCreations();
        RecyclerView list = creations.findViewById(R.id.recyclerview);
        // With creations present, the list shows and the empty view stays hidden.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.relative_hide).getVisibility());
        assertEquals(Arrays.asList(newer.getPath(), older.getPath()), ((PhotoCreationAdapter) list.getAdapter()).createdImageList);
    }

    @Test
    public void withoutCreationsTheEmptyViewLeadsToTheLayouts() {
        // With no folder written, the empty view shows and its button leads to the layouts screen.
        PhotoMyCreationActivity creations = openCreations();
        assertEquals(View.VISIBLE, creations.findViewById(R.id.relative_hide).getVisibility());
        assertEquals(View.GONE, creations.findViewById(R.id.recyclerview).getVisibility());
        creations.findViewById(R.id.txt_bols).performClick();
        started(creations, CollageDataShowActivity.class);
    }

    @Test
    public void creationScreenShowsTheTappedCreationAndDeletesItAfterConfirming() throws Exception {
        CreationShareActivity screen = openNewest();
        ImageView shown = screen.findViewById(R.id.img_show);
        // The image may arrive later, so waitFor polls until the shown bitmap is the magenta
        // creation.
        waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) shown.getDrawable()).getBitmap().getPixel(10, 10) == Color.MAGENTA);

        tap(screen.findViewById(R.id.img_delete));
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Cancelling the confirmation keeps the file. Confirming deletes only the tapped newer
        // creation and closes the screen.
        confirm.findViewById(R.id.tv_cancel).performClick();
        assertTrue(newer.exists());
        tap(screen.findViewById(R.id.img_delete));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save).performClick();
        assertFalse(newer.exists());
        assertTrue(older.exists());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void creationScreenSetsTheWallpaperAndShares() throws Exception {
        CreationShareActivity screen = openNewest();
        tap(screen.findViewById(R.id.img_setWallpeper));
        // The wallpaper set from the creation is read back through the Wallpapers shadow, and its
        // centre pixel must be magenta.
        assertEquals("Set Wallpaper SuccessFully", latestToast());
        assertEquals(Color.MAGENTA, Wallpapers.system.getPixel(30, 30));

        tap(screen.findViewById(R.id.Share));
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent must carry the image as EXTRA_STREAM.
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void offlineTapsOpenTheirScreenAndLeaveNoWaitDialog() throws Exception {
        saveTwoCreations();
        PhotoMyCreationActivity creations = openCreations();
        ConnectivityManager cm = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline to the app.
        shadowOf(cm).setActiveNetworkInfo(null);
        tapItem((RecyclerView) creations.findViewById(R.id.recyclerview), 0);
        // Tapping a creation offline must leave no wait dialog showing and must still open its
        // screen.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        started(creations, CreationShareActivity.class);

        // The share screen is then built directly on the newer creation, and its share button is
        // checked the same way.
        GlobalState.savedImagePath = newer.getPath();
        PhotoShareNewActivity share = Robolectric.buildActivity(PhotoShareNewActivity.class).setup().get();
        tap(share.findViewById(R.id.save_as_other));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
