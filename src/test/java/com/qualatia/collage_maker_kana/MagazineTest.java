/*
 * Robolectric tests for the magazine flow: the category list, the item grid paged from the stub
 * service, frame downloads behind a progress dialog, and the photo picker. The picker either hands
 * the chosen photos to MainActivity or, in mask mode, returns a result. The screens share state
 * through static fields (GlobalState.img_url_frame, CollageSession.bitmap1,
 * MegazinGalleryActivity.sourceType and maskImageBitmap), so tests clear or restore these. Frames
 * are saved under the external storage folder "Megazin", and FakeMediaStore supplies the photos
 * the picker lists.
 */
package com.qualatia.collage_maker_kana;

import static com.qualatia.collage_maker_kana.TestSupport.row;
import static com.qualatia.collage_maker_kana.HomeScreenTest.text;
import static com.qualatia.collage_maker_kana.TestSupport.started;
import static com.qualatia.collage_maker_kana.TestSupport.tap;
import static com.qualatia.collage_maker_kana.TestSupport.tapItem;
import static com.qualatia.collage_maker_kana.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualatia.collage_maker_kana.activity.CollageSession;
import com.qualatia.collage_maker_kana.activity.MagazinCategoryActivity;
import com.qualatia.collage_maker_kana.activity.MegazinDataShowActivity;
import com.qualatia.collage_maker_kana.activity.MegazinGalleryActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.webservice.WebRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/**
 * Native graphics mode makes decoded and drawn bitmaps hold real pixels, which the colour
 * assertions read through getPixel and centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MagazineTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.useStubService();
    }

    /**
     * The category id travels as the "id" string extra. The method returns once the first page of
     * items has an adapter.
     */
    private static MegazinDataShowActivity openItems(String id) {
        Intent intent = new Intent(TestSupport.app(), MegazinDataShowActivity.class).putExtra("id", id);
        MegazinDataShowActivity items = Robolectric.buildActivity(MegazinDataShowActivity.class, intent).setup().get();
        waitFor(() -> items.rv_single_category.getAdapter() != null);
        return items;
    }

    private static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /**
     * Reads the pixel at the middle of the drawable's bitmap; for example, a 100 by 60 bitmap is
     * read at (50, 30). Any drawable that is not a BitmapDrawable throws ClassCastException.
     */
    private static int centre(Drawable drawable) {
        return ((BitmapDrawable) drawable).getBitmap().getPixel(((BitmapDrawable) drawable).getBitmap().getWidth() / 2, ((BitmapDrawable) drawable).getBitmap().getHeight() / 2);
    }

    /** Lets the download and the dialog's two-second wait run, and answers what it then says. */
    private static String outcome(Dialog progress) {
        TextView status = progress.findViewById(R.id.txt_down);
        // Each round advances the looper by one second of clock time, which covers the dialog's
        // two-second wait. waitFor also sleeps in real time, so the download's background thread
        // can finish. Callers get the final text, for example "SuccessFully Completed" or
        // "Download Failed".
        waitFor(() -> {
            TestSupport.pass(1);
            return !"Downloading...".equals(status.getText().toString());
        });
        return status.getText().toString();
    }

    @Test
    public void categoriesListTheServiceMagazinesAndOpenTheirItems() {
        MagazinCategoryActivity categories = Robolectric.buildActivity(MagazinCategoryActivity.class).setup().get();
        waitFor(() -> categories.rv_cat_list.getAdapter() != null);
        // The stub serves two magazine categories. Tapping the second one passes id "2" to the
        // items screen.
        assertEquals(2, count(categories.rv_cat_list));
        assertEquals("Fashion", text(row(categories.rv_cat_list, 0), R.id.txt_name));
        assertEquals("Travel", text(row(categories.rv_cat_list, 1), R.id.txt_name));
        tapItem(categories.rv_cat_list, 1);
        MegazinDataShowActivity items = started(categories, MegazinDataShowActivity.class);
        assertEquals("2", items.getIntent().getStringExtra("id"));
        waitFor(() -> items.rv_single_category.getAdapter() != null);
        assertEquals(10, count(items.rv_single_category));
    }

    @Test
    public void itemsComeTenAPageOnScrollUpToTheLength() {
        MegazinDataShowActivity items = openItems("1");
        RecyclerView grid = items.rv_single_category;
        assertEquals(10, count(grid));
        // Each scroll by 100000 pixels reaches the end of the grid and loads the next page: 10
        // items, then 20, then 24 when the length is reached. A further scroll plus a second of
        // looper time must leave the count at 24.
        for (int expected : new int[]{20, 24}) {
            grid.scrollBy(0, 100000);
            waitFor(() -> count(grid) == expected);
        }
        grid.scrollBy(0, 100000);
        TestSupport.pass(1);
        assertEquals(24, count(grid));
    }

    @Test
    public void unknownCategoryShowsNothing() {
        Intent intent = new Intent(TestSupport.app(), MegazinDataShowActivity.class).putExtra("id", "99");
        MegazinDataShowActivity items = Robolectric.buildActivity(MegazinDataShowActivity.class, intent).setup().get();
        // An id the service does not know leaves the grid without an adapter even after two
        // seconds.
        TestSupport.pass(2);
        assertNull(items.rv_single_category.getAdapter());
    }

    @Test
    public void itemDownloadsItsFrameThenOpensThePickerAndAtOnceOnceDownloaded() {
        MegazinDataShowActivity items = openItems("2");
        File frame = new File(Environment.getExternalStorageDirectory(), "Megazin/travel_03.png");
        // Deleting the file first forces the tap to download it instead of opening the picker at
        // once.
        frame.delete();
        tapItem(items.rv_single_category, 2);
        // Tapping position 2, the third item, sets the shared frame URL to that item's file on the
        // service.
        assertTrue(GlobalState.img_url_frame.endsWith("/files/magazines/2_Travel/travel_03.png"));
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("SuccessFully Completed", outcome(progress));
        assertTrue(frame.exists());
        ImageView badge = row(items.rv_single_category, 2).findViewById(R.id.img_view_download);
        // Once the file is saved, the row's download badge is redrawn. The test waits until the
        // centre pixel of the badge's bitmap has this exact colour.
        waitFor(() -> badge.getDrawable() instanceof BitmapDrawable && centre(badge.getDrawable()) == Color.rgb(0x43, 0xA0, 0x47));
        progress.findViewById(R.id.button_check).performClick();
        started(items, MegazinGalleryActivity.class);

        // The file now exists, so a second tap opens the picker straight away with no download
        // dialog in between.
        tapItem(items.rv_single_category, 2);
        started(items, MegazinGalleryActivity.class);
    }

    @Test
    public void aFailedDownloadIsToldAndOpensNoPicker() {
        MegazinDataShowActivity items = openItems("1");
        // Points the frame URL at a file the stub does not have, so the download fails.
        GlobalState.img_url_frame = System.getProperty(WebRequest.SERVICE_BASE) + "/files/magazines/1_Fashion/none.png";
        // DownloadImage is an inner class, so it is created through the activity instance and run
        // directly for position 0 without a tap.
        items.new DownloadImage().execute(0);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertEquals("Download Failed", outcome(progress));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "Megazin/fashion_01.png").exists());
        progress.findViewById(R.id.button_check).performClick();
        // A failed download's check button dismisses the dialog without starting the picker.
        assertNull(shadowOf(items).getNextStartedActivity());
    }

    @Test
    public void magazinePickerHandsThePhotosToTheFrameScreen() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        media.addPhoto("Camera", "red.png", Color.RED, 100);
        media.addPhoto("Camera", "blue.png", Color.BLUE, 200);
        // Clearing the shared URL makes sure the value read after the tap was set by that tap.
        GlobalState.img_url_frame = null;
        MegazinDataShowActivity items = openItems("1");
        tapItem(items.rv_single_category, 0);
        String frameUrl = GlobalState.img_url_frame;
        // Only the download's completion matters here; its text is not checked.
        outcome(ShadowDialog.getLatestDialog());
        ShadowDialog.getLatestDialog().findViewById(R.id.button_check).performClick();
        MegazinGalleryActivity picker = started(items, MegazinGalleryActivity.class);
        // The picker's title shows the bucket name with its photo count, here two.
        assertEquals("Camera(2)", picker.txt_app_name.getText().toString());
        tapItem(picker.recyclerview_sub, 0);
        tapItem(picker.recyclerview_sub, 1);
        assertEquals("2", MegazinGalleryActivity.txt_set.getText().toString());
        tap(picker.txt_done);
        MainActivity main = started(picker, MainActivity.class);
        assertNotNull(CollageSession.bitmap1);
        // The frame URL must come through the picker to the frame screen unchanged.
        assertEquals(frameUrl, GlobalState.img_url_frame);
        ImageView photo = main.findViewById(R.id.img_photo1);
        assertEquals(Color.BLUE, ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(10, 10));
        ImageView frame = main.findViewById(R.id.img_frame);
        waitFor(() -> frame.getDrawable() != null);
    }

    @Test
    public void pickerForAMaskReturnsItsResultAndOpensNoFrameScreen() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        media.addPhoto("Camera", "red.png", Color.RED, 100);
        // "fragi" puts the picker in mask mode. The finally block restores "966" and clears the
        // mask, because these statics outlive the test.
        MegazinGalleryActivity.sourceType = "fragi";
        try {
            MegazinGalleryActivity picker = Robolectric.buildActivity(MegazinGalleryActivity.class).setup().get();
            tapItem(picker.recyclerview_sub, 0);
            tap(picker.txt_done);
            // With no mask bitmap set, done only shows this toast: the picker stays open and
            // starts nothing.
            assertEquals("Please Select At List One Image", TestSupport.latestToast());
            assertFalse(picker.isFinishing());
            assertNull(shadowOf(picker).getNextStartedActivity());
            // Once a mask bitmap exists, done sets RESULT_OK and finishes instead of opening the
            // frame screen.
            MegazinGalleryActivity.maskImageBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
            tap(picker.txt_done);
            assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
            assertTrue(picker.isFinishing());
            assertNull(shadowOf(picker).getNextStartedActivity());
        } finally {
            MegazinGalleryActivity.sourceType = "966";
            MegazinGalleryActivity.maskImageBitmap = null;
        }
    }

    @Test
    public void eachDoneHandsOnOnlyThePhotosInTheStripThen() throws Exception {
        FakeMediaStore media = FakeMediaStore.install();
        media.addPhoto("Camera", "red.png", Color.RED, 300);
        media.addPhoto("Camera", "green.png", Color.GREEN, 200);
        media.addPhoto("Camera", "blue.png", Color.BLUE, 100);
        MegazinGalleryActivity picker = Robolectric.buildActivity(MegazinGalleryActivity.class).setup().get();
        for (int i = 0; i < 3; i++) {
            tapItem(picker.recyclerview_sub, i);
        }
        tap(picker.txt_done);
        // The first frame screen's third slot is kept so its picture can be compared with the
        // second frame screen.
        ImageView third = started(picker, MainActivity.class).findViewById(R.id.img_photo3);
        assertEquals(View.VISIBLE, third.getVisibility());
        // The assertions below expect these two taps at strip position 0 to leave only the photo
        // that had filled the third slot. That photo then goes to slot 1, and slot 2 is hidden.
        tapItem(picker.recyclerview_main_horizontal, 0);
        tapItem(picker.recyclerview_main_horizontal, 0);
        tap(picker.txt_done);
        MainActivity main = started(picker, MainActivity.class);
        assertEquals(centre(third.getDrawable()), centre(((ImageView) main.findViewById(R.id.img_photo1)).getDrawable()));
        assertEquals(View.GONE, main.findViewById(R.id.img_photo2).getVisibility());
    }
}
