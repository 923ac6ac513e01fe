/*
 * Robolectric tests that drive the home screen against the stub web service, whose data under
 * stubs/data supplies the expected titles and counts. They cover the launch from the launcher
 * intent, the permission request, the sticker category list, the offline and failed-request cases,
 * the drawer, the back-press rating dialog and the exit and magazine buttons. Each test builds its
 * own activity and runs the main looper through TestSupport.pass or waitFor, so debounced taps,
 * delayed ad steps and background requests finish before anything is asserted. MagazineTest and
 * StoreTest import launchHome and text statically.
 */
package com.qualatia.collage_maker_kana;

import static com.qualatia.collage_maker_kana.TestSupport.app;
import static com.qualatia.collage_maker_kana.TestSupport.latestToast;
import static com.qualatia.collage_maker_kana.TestSupport.row;
import static com.qualatia.collage_maker_kana.TestSupport.started;
import static com.qualatia.collage_maker_kana.TestSupport.tap;
import static com.qualatia.collage_maker_kana.TestSupport.tapItem;
import static com.qualatia.collage_maker_kana.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.DexterActivity;
import com.qualatia.collage_maker_kana.activity.CollageHomeActivity;
import com.qualatia.collage_maker_kana.activity.SettingActivity;
import com.qualatia.collage_maker_kana.activity.StickerStoreActiviry;
import com.qualatia.collage_maker_kana.webservice.WebRequest;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Before
    public void setUp() throws Exception {
        // The base URL is set again before every test because
        // aFailedRequestHidesTheSpinnerAndLeavesTheListEmpty points the same system property at a
        // closed port. JUnit fixes no test order, so without this reset a later test could hit
        // that port.
        TestSupport.useStubService();
    }

    /** Starts the home screen from the launcher intent, as Android does, and waits for its list. */
    static CollageHomeActivity launchHome() {
        // The intent is resolved from the manifest through the package manager. The assertion
        // below fails if the launcher entry stops naming CollageHomeActivity.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        assertEquals(CollageHomeActivity.class.getName(), launch.getComponent().getClassName());
        CollageHomeActivity home = Robolectric.buildActivity(CollageHomeActivity.class, launch).setup().get();
        // The adapter is still null while the category request is in flight, so a non-null adapter
        // means the list has loaded. waitFor fails the test after 20 seconds.
        waitFor(() -> home.recycler_store.getAdapter() != null);
        return home;
    }

    /**
     * The view found by id is cast to TextView. An id that is missing from the row gives a
     * NullPointerException, and a view of another type gives a ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void launchAsksPermissionsAndListsTheServiceStickerCategories() throws Exception {
        // Dexter keeps one request at a time for the whole process: forget the earlier tests' ones.
        Field instance = Dexter.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Passing null as the target writes the static field.
        instance.set(null, null);
        CollageHomeActivity home = launchHome();
        // Launching home records the DexterActivity intent on the application shadow, and this
        // call takes that intent off the queue.
        Intent ask = shadowOf(app()).getNextStartedActivity();
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, ask).setup().get();
        // Runs one second of looper time so the permission request is made before the last
        // requested permissions are read.
        TestSupport.pass(1);
        // Both sides are sets, so the order of the request does not matter, but all three
        // permissions must be asked for and no others.
        assertEquals(new HashSet<>(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)),
                new HashSet<>(Arrays.asList(shadowOf(dexter).getLastRequestedPermission().requestedPermissions)));
        RecyclerView list = home.recycler_store;
        assertEquals(3, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("Animals", text(first, R.id.txt_main_title));
        assertEquals("6 Stickers", text(first, R.id.txt_total));
        // "FREE" is the label for a pack with no unlock record; StoreTest shows "USE" for one
        // unlocked within a day.
        assertEquals("FREE", text(first, R.id.txt_click));
        assertEquals("Love", text(row(list, 1), R.id.txt_main_title));
        assertEquals(View.GONE, home.findViewById(R.id.loadding).getVisibility());
    }

    @Test
    public void offlineShowsTheNoInternetDialogAndRequestsNothing() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app treats the device as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        CollageHomeActivity home = Robolectric.buildActivity(CollageHomeActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.findViewById(R.id.img_views) != null);
        // Three seconds pass and the adapter is still null, which shows that no category list was
        // loaded.
        TestSupport.pass(3);
        assertNull(home.recycler_store.getAdapter());
        dialog.findViewById(R.id.img_views).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tappingACategoryOpensItsStickerPackAfterTheAdStep() {
        CollageHomeActivity home = launchHome();
        // Taps position 1 ("Love"). tapItem lets one second pass before the click and two after
        // it, so the ad step has ended and its dialog is closed when the next line checks it.
        tapItem(home.recycler_store, 1);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        StickerStoreActiviry pack = started(home, StickerStoreActiviry.class);
        assertEquals("Love", ((TextView) pack.findViewById(R.id.txt_main_title)).getText().toString());
        assertEquals("5 Stickers", ((TextView) pack.findViewById(R.id.txt_total)).getText().toString());
        assertEquals(5, ((RecyclerView) pack.findViewById(R.id.recycler_main)).getAdapter().getItemCount());
    }

    @Test
    public void drawerOpensSettingsWhoseBackArrowClosesIt() {
        CollageHomeActivity home = launchHome();
        tap(home.img_drawer);
        SettingActivity settings = started(home, SettingActivity.class);
        settings.findViewById(R.id.img_back).performClick();
        // The back arrow only finishes SettingActivity and starts nothing.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void everyAdStepEndsInItsScreenWhateverNetworkComesNext() {
        CollageHomeActivity home = launchHome();
        // Three taps run google, startapp and fb in turn; none can load here.
        for (int i = 0; i < 3; i++) {
            tap(home.img_drawer);
            // getNextStartedActivity takes each intent off the queue, so every pass of the loop
            // checks the start caused by its own tap.
            assertEquals(SettingActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /**
     * On home, back shows the rating dialog instead of finishing, so each caller reads that dialog
     * as the latest one.
     */
    private static Dialog backToRating(CollageHomeActivity home) {
        home.onBackPressed();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void lowRatingThanksAndCloses() {
        CollageHomeActivity home = launchHome();
        Dialog rating = backToRating(home);
        rating.findViewById(R.id.star_2).performClick();
        assertEquals(home.getString(R.string.style3_content_2star), ((TextView) rating.findViewById(R.id.tv_status)).getText().toString());
        rating.findViewById(R.id.btn_rating).performClick();
        // A two-star rating followed by the submit button shows a toast and finishes home.
        assertEquals("Thank You!", latestToast());
        assertTrue(home.isFinishing());
    }

    @Test
    public void highRatingSendsTheStorePageIntent() {
        CollageHomeActivity home = launchHome();
        // A five-star click alone sends the store intent; there is no submit step.
        backToRating(home).findViewById(R.id.star_5).performClick();
        Intent market = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), market.getData());
    }

    @Test
    public void laterExitAndMagazineButtons() {
        CollageHomeActivity home = launchHome();
        backToRating(home).findViewById(R.id.btn_later).performClick();
        assertTrue(home.isFinishing());

        // A fresh activity is needed for each button because the earlier one is already finishing.
        CollageHomeActivity other = launchHome();
        other.findViewById(R.id.btnexit).performClick();
        assertTrue(other.isFinishing());

        CollageHomeActivity third = launchHome();
        third.findViewById(R.id.img_magazine_list).performClick();
        assertEquals("Coming Soon", latestToast());
        assertFalse(third.isFinishing());
    }

    @Test
    public void aFailedRequestHidesTheSpinnerAndLeavesTheListEmpty() throws Exception {
        int closedPort;
        // Binding port 0 lets the system choose a free port. The socket is closed at once, so
        // nothing listens there and a connection to it is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(WebRequest.SERVICE_BASE, "http://127.0.0.1:" + closedPort);
        CollageHomeActivity home = Robolectric.buildActivity(CollageHomeActivity.class).setup().get();
        View spinner = home.findViewById(R.id.loadding);
        // The spinner is hidden on failure as well as on success. Waiting for it is how the test
        // knows the request has ended.
        waitFor(() -> spinner.getVisibility() == View.GONE);
        assertNull(home.recycler_store.getAdapter());
    }
}
