/*
 * Drives the collage flow through Robolectric from the home screen: the layouts pager with one
 * grid per piece count, the photo picker, the editor that saves a PNG, and the share screen, plus
 * the rating dialog and the ad rotation on later screens. setUp routes web requests through
 * TestSupport.useStubService and registers a media store holding four photos. Screens pass the
 * layout's piece count in the piece_size extra. Picked photos, the required count, the source and
 * the saved path travel through GlobalState's static fields, so each test sets the ones it depends
 * on.
 */
package com.qualatia.collage_maker_kana;

import static com.qualatia.collage_maker_kana.HomeScreenTest.launchHome;
import static com.qualatia.collage_maker_kana.TestSupport.latestToast;
import static com.qualatia.collage_maker_kana.TestSupport.started;
import static com.qualatia.collage_maker_kana.TestSupport.tap;
import static com.qualatia.collage_maker_kana.TestSupport.tapItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.qualatia.collage_maker_kana.activity.CollageDataShowActivity;
import com.qualatia.collage_maker_kana.activity.CollageGalleryActivity;
import com.qualatia.collage_maker_kana.activity.CollageHomeActivity;
import com.qualatia.collage_maker_kana.activity.CreationShareActivity;
import com.qualatia.collage_maker_kana.activity.PhotoMyCreationActivity;
import com.qualatia.collage_maker_kana.activity.PhotoShareNewActivity;
import com.qualatia.collage_maker_kana.extra.GlobalState;
import com.qualatia.collage_maker_kana.fragment.PuzzleUtils;
import com.xiaopo.flying.puzzle.PuzzleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = MediaScanner.class)
public class CollageTest {

    /**
     * Piece counts of the layout grids in pager order. Page 1 holds the three-piece layouts that
     * openPicker uses, and page 0 holds the two-piece ones.
     */
    private static final int[] PIECES = {2, 3, 4, 5, 6, 9};
    /**
     * The media store registered for the current test; setUp fills it before any screen queries
     * it.
     */
    private FakeMediaStore media;

    @Before
    public void setUp() throws Exception {
        TestSupport.useStubService();
        // GlobalState holds the selection in a static field, so a fresh empty list is assigned
        // before any picking.
        GlobalState.selectedImageUris = new ArrayList<>();
        media = FakeMediaStore.install();
        // The date_added values 100, 300 and 200 order the Camera album newest first as green,
        // blue, red, which is what picker positions 0, 1 and 2 mean in these tests. Trips holds
        // only yellow.
        media.addPhoto("Camera", "red.png", Color.RED, 100);
        media.addPhoto("Camera", "green.png", Color.GREEN, 300);
        media.addPhoto("Camera", "blue.png", Color.BLUE, 200);
        media.addPhoto("Trips", "yellow.png", Color.YELLOW, 50);
    }

    /**
     * Returns the layouts screen opened from home's collage button, the entry point that every
     * picker test goes through.
     */
    static CollageDataShowActivity openLayouts() {
        CollageHomeActivity home = launchHome();
        tap(home.findViewById(R.id.img_collage_list));
        return started(home, CollageDataShowActivity.class);
    }

    static RecyclerView grid(CollageDataShowActivity layouts, int page) {
        ViewPager pager = layouts.findViewById(R.id.viewpager);
        // Switches to the page without animation and calls TestSupport.pass(0) before the lookup
        // below, which needs the page's fragment to exist.
        pager.setCurrentItem(page, false);
        TestSupport.pass(0);
        // The tag is the one FragmentPagerAdapter gives each page fragment, built from the pager's
        // view id and the page position; findFragmentByTag returns null when no fragment carries
        // it.
        Fragment fragment = layouts.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + page);
        return fragment.getView().findViewById(R.id.recycler_data);
    }

    /** Layouts, 3-piece grid, tap its second layout: the photo picker. */
    private static CollageGalleryActivity openPicker() {
        CollageDataShowActivity layouts = openLayouts();
        tapItem(grid(layouts, 1), 1);
        return started(layouts, CollageGalleryActivity.class);
    }

    /**
     * Taps the picker's photo grid at the given position. As the tests below show, this adds an
     * unpicked photo to the selection and removes one that is already picked.
     */
    private static void pick(CollageGalleryActivity picker, int position) {
        tapItem(picker.galleriesRecycler, position);
    }

    /** Picks the three Camera photos (newest first: green, blue, red) and taps done. */
    private static TempActivity openEditor() {
        CollageGalleryActivity picker = openPicker();
        for (int i = 0; i < 3; i++) {
            pick(picker, i);
        }
        tap(picker.doneText);
        return started(picker, TempActivity.class);
    }

    @Test
    public void collageButtonOpensSixGridsOfLayoutsByPieceCount() {
        CollageDataShowActivity layouts = openLayouts();
        ViewPager pager = layouts.findViewById(R.id.viewpager);
        // There are six pages, matching PIECES, and the dots indicator's first child holds one dot
        // per page.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(6, ((ViewGroup) ((ViewGroup) layouts.findViewById(R.id.dots_indicator)).getChildAt(0)).getChildCount());
        for (int page = 0; page < PIECES.length; page++) {
            // Each page's grid lists exactly the layouts that PuzzleUtils gives for that page's
            // piece count.
            assertEquals(PuzzleUtils.getPuzzleLayouts(PIECES[page]).size(), grid(layouts, page).getAdapter().getItemCount());
        }
    }

    @Test
    public void everyLayoutOfAGridHasItsPieceCount() {
        // Checks the layout library directly, with no screens involved: each layout of a grid must
        // have as many areas as the photos the picker will demand.
        for (int pieces : PIECES) {
            for (PuzzleLayout layout : PuzzleUtils.getPuzzleLayouts(pieces)) {
                assertEquals(pieces, layout.getAreaCount());
            }
        }
    }

    @Test
    public void everyGridTellsThePickerItsPieceCount() {
        CollageDataShowActivity layouts = openLayouts();
        for (int page = 0; page < PIECES.length; page++) {
            // Tapping the first layout of each page must start the picker with the page's count in
            // both the intent and GlobalState. It must also set the collage mode and the gallery
            // source, which the picker's done button depends on.
            tapItem(grid(layouts, page), 0);
            // getNextStartedActivity consumes the recorded intent, so each loop turn reads only
            // the start caused by its own tap.
            Intent intent = shadowOf(layouts).getNextStartedActivity();
            assertEquals(CollageGalleryActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(PIECES[page], intent.getIntExtra("piece_size", 0));
            assertEquals(PIECES[page], GlobalState.requiredImageCount);
            assertEquals("Collage", GlobalState.editorMode);
            assertEquals("gallery", GlobalState.source);
        }
    }

    @Test
    public void layoutOpensThePickerWithTheDeviceAlbums() {
        CollageGalleryActivity picker = openPicker();
        assertEquals(3, picker.getIntent().getIntExtra("piece_size", 0));
        // theme_id carries the tapped layout's position, which is 1 here.
        assertEquals(1, picker.getIntent().getIntExtra("theme_id", -1));
        // The picker opens on Camera, labelled with its count of three photos, and there are two
        // albums in all.
        assertEquals("Camera(3)", picker.appNameText.getText().toString());
        assertEquals(2, picker.mainRecycler.getAdapter().getItemCount());
        assertEquals(3, picker.galleriesRecycler.getAdapter().getItemCount());
        // Clicking the album title opens the album list, whose second row is Trips with its single
        // photo.
        picker.appNameText.performClick();
        tapItem(picker.mainRecycler, 1);
        assertEquals("Trips(1)", picker.appNameText.getText().toString());
        assertEquals(1, picker.galleriesRecycler.getAdapter().getItemCount());
    }

    @Test
    public void pickerNeedsTheLayoutsCountOfPhotos() {
        CollageGalleryActivity picker = openPicker();
        pick(picker, 0);
        pick(picker, 1);
        pick(picker, 2);
        // Position 2 tapped a second time is dropped again, leaving two of the three photos
        // chosen.
        pick(picker, 2);
        assertEquals("2", picker.selectedCountText.getText().toString());
        tap(picker.doneText);
        // Done with fewer photos than piece_size keeps the picker open and shows this toast.
        assertEquals("Please Select 3 Images", latestToast());
        // A tap in the strip removes that photo; picking two more makes three.
        tapItem(picker.recyclerView_main, 0);
        assertEquals("1", picker.selectedCountText.getText().toString());
        assertEquals(1, GlobalState.selectedImageUris.size());
        // Picks red, then switches to Trips and picks yellow, so yellow is the third and last
        // photo picked.
        pick(picker, 2);
        picker.appNameText.performClick();
        tapItem(picker.mainRecycler, 1);
        pick(picker, 0);
        tap(picker.doneText);
        TempActivity editor = started(picker, TempActivity.class);
        assertEquals(3, editor.getIntent().getIntExtra("piece_size", 0));
        // The picks are kept in order: blue and red from Camera, then yellow.
        assertEquals(3, GlobalState.selectedImageUris.size());
        assertTrue(GlobalState.selectedImageUris.get(2).endsWith("yellow.png"));
    }

    @Test
    public void pickerLeftByItsBackArrowStartsAfreshNextTime() {
        CollageGalleryActivity picker = openPicker();
        // Two photos are picked and then abandoned through the back arrow.
        pick(picker, 0);
        pick(picker, 1);
        picker.findViewById(R.id.img_back).performClick();
        assertTrue(picker.isFinishing());
        picker = openPicker();
        for (int i = 0; i < 3; i++) {
            pick(picker, i);
        }
        tap(picker.doneText);
        started(picker, TempActivity.class);
        // Three picks on the second visit must give exactly three photos, with nothing kept from
        // the abandoned visit.
        assertEquals(3, GlobalState.selectedImageUris.size());
    }

    @Test
    public void pickerOpenedForAnotherSourceStaysOnDone() {
        // The picker is built directly with a source other than gallery. Two photos are picked,
        // matching requiredImageCount, yet done starts no screen and the picker stays open.
        GlobalState.requiredImageCount = 2;
        GlobalState.source = "";
        CollageGalleryActivity picker = Robolectric.buildActivity(CollageGalleryActivity.class).setup().get();
        pick(picker, 0);
        pick(picker, 1);
        tap(picker.doneText);
        assertEquals(null, shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void editorSavesTheCollageAsAPngAndOpensTheShareScreen() {
        TempActivity editor = openEditor();
        View collage = editor.findViewById(R.id.puzzle_view);
        editor.findViewById(R.id.txt_save).performClick();
        File saved = new File(GlobalState.savedImagePath);
        // The editor saves under Collage Maker/picture in external storage and records the file in
        // GlobalState.savedImagePath.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "Collage Maker/picture"), saved.getParentFile());
        Bitmap png = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(collage.getWidth(), png.getWidth());
        // Layout 1 of three pieces: three rows, filled in the order picked.
        int x = png.getWidth() / 2;
        // Each row is a third of the height, so height/6, height/2 and 5·height/6 sample the
        // middle of the top, middle and bottom rows.
        assertEquals(Color.GREEN, png.getPixel(x, png.getHeight() / 6));
        assertEquals(Color.BLUE, png.getPixel(x, png.getHeight() / 2));
        assertEquals(Color.RED, png.getPixel(x, png.getHeight() * 5 / 6));
        PhotoShareNewActivity share = started(editor, PhotoShareNewActivity.class);
        assertEquals("(save to: " + saved.getPath() + ")", ((TextView) share.findViewById(R.id.txt_name)).getText().toString());
    }

    @Test
    public void shareScreenSharesDeletesAndGoesHome() {
        TempActivity editor = openEditor();
        editor.findViewById(R.id.txt_save).performClick();
        PhotoShareNewActivity share = started(editor, PhotoShareNewActivity.class);
        File saved = new File(GlobalState.savedImagePath);

        tap(share.findViewById(R.id.save_as_facebook));
        // The first share button only shows this toast when the app it targets is missing; the
        // other button opens a chooser that wraps an ACTION_SEND intent.
        assertEquals("facebook have not been installed.", latestToast());
        tap(share.findViewById(R.id.save_as_other));
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // img_view shows the full-size view, and back hides it again.
        share.findViewById(R.id.img_view).performClick();
        assertEquals(View.VISIBLE, share.findViewById(R.id.img_views_views).getVisibility());
        share.onBackPressed();
        assertEquals(View.GONE, share.findViewById(R.id.img_views_views).getVisibility());

        tap(share.findViewById(R.id.img_home));
        assertEquals(CollageHomeActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());

        share.findViewById(R.id.delate).performClick();
        assertFalse(saved.exists());
        assertTrue(share.isFinishing());
    }

    @Test
    public void afterTheShareScreensHomeANewCollageTakesOnlyItsOwnPhotos() {
        // After a three-photo collage is saved, a two-piece collage is started from the share
        // screen's home button. Its selection must hold only red and green, in pick order, with
        // none of the earlier three photos.
        TempActivity editor = openEditor();
        editor.findViewById(R.id.txt_save).performClick();
        PhotoShareNewActivity share = started(editor, PhotoShareNewActivity.class);
        tap(share.findViewById(R.id.img_home));
        CollageHomeActivity home = started(share, CollageHomeActivity.class);
        tap(home.findViewById(R.id.img_collage_list));
        CollageDataShowActivity layouts = started(home, CollageDataShowActivity.class);
        tapItem(grid(layouts, 0), 0);
        CollageGalleryActivity picker = started(layouts, CollageGalleryActivity.class);
        pick(picker, 2);
        pick(picker, 0);
        tap(picker.doneText);
        started(picker, TempActivity.class);
        assertEquals(2, GlobalState.selectedImageUris.size());
        assertTrue(GlobalState.selectedImageUris.get(0).endsWith("red.png"));
        assertTrue(GlobalState.selectedImageUris.get(1).endsWith("green.png"));
    }

    @Test
    public void shareTapRunsAndLeavesNoWaitDialogOnEveryAdTurn() {
        // The path names a file that is never written; the share screen is opened here only for
        // its share button.
        GlobalState.savedImagePath = new File(Environment.getExternalStorageDirectory(), "none.png").getPath();
        PhotoShareNewActivity share = Robolectric.buildActivity(PhotoShareNewActivity.class).setup().get();
        Glob.interstitial_priority = "0";
        // Mode 0 turns google, startapp, fb; no ad loads here.
        for (int turn = 0; turn < 3; turn++) {
            // Three taps cover one full turn of the rotation. After each tap the chooser must
            // start and the latest dialog must not be left showing.
            tap(share.findViewById(R.id.save_as_other));
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(share).getNextStartedActivity().getAction());
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    @Test
    public void screensOpenMoreOftenThanThereAreAdIds() {
        // Both paths point at an unwritten file so that the screens built directly below have a
        // path to read.
        GlobalState.savedImagePath = GlobalState.imagePath = new File(Environment.getExternalStorageDirectory(), "none.png").getPath();
        // Each ad list holds one id, while every screen below is built twice for each network
        // value. The screens must therefore cope with asking for more ids than exist.
        Glob.google_native_list.add("unit");
        Glob.fb_Native_Banner_list.add("banner");
        Glob.fb_Native_list.add("native");
        Glob.google_interstial_list.add("interstitial");
        try {
            for (String network : new String[]{"1", "2"}) {
                Glob.inner_native = network;
                for (int visit = 0; visit < 2; visit++) {
                    for (Class<? extends Activity> screen : Arrays.asList(CollageDataShowActivity.class, CollageGalleryActivity.class,
                            PhotoShareNewActivity.class, CreationShareActivity.class, PhotoMyCreationActivity.class)) {
                        Robolectric.buildActivity(screen).setup();
                    }
                }
            }
            // With inner_native cleared, two quick taps on the collage button must still start
            // CollageDataShowActivity.
            Glob.inner_native = null;
            CollageHomeActivity home = launchHome();
            tap(home.findViewById(R.id.img_collage_list));
            tap(home.findViewById(R.id.img_collage_list));
            started(home, CollageDataShowActivity.class);
        } finally {
            Glob.inner_native = null;
            Glob.google_native_list.clear();
            Glob.fb_Native_Banner_list.clear();
            Glob.fb_Native_list.clear();
            Glob.google_interstial_list.clear();
        }
    }

    @Test
    public void shareRatingLowSmileyClosesAndAHighOneOpensTheStore() {
        GlobalState.savedImagePath = new File(Environment.getExternalStorageDirectory(), "none.png").getPath();
        // The first visit to the share screen shows the smiley rating dialog.
        Robolectric.buildActivity(PhotoShareNewActivity.class).setup();
        Dialog low = ShadowDialog.getLatestDialog();
        ((ViewGroup) low.findViewById(R.id.smile_rating)).getChildAt(1).performClick();
        // The second smiley, a low rating, must close the dialog.
        assertFalse(low.isShowing());

        // A picked smiley keeps the dialog away from later visits, so forget it for the next one.
        TestSupport.app().getSharedPreferences("uvsrateDialog", 0).edit().clear().commit();
        PhotoShareNewActivity share = Robolectric.buildActivity(PhotoShareNewActivity.class).setup().get();
        Dialog high = ShadowDialog.getLatestDialog();
        ((ViewGroup) high.findViewById(R.id.smile_rating)).getChildAt(4).performClick();
        // The fifth smiley, a high rating, must open the store page for the app's package name.
        assertEquals("market://details?id=" + share.getPackageName(), shadowOf(share).getNextStartedActivity().getDataString());
    }
}
