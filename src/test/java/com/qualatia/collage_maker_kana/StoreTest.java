/*
 * Robolectric tests for the sticker and background store, reached from the home screen through
 * HomeScreenTest.launchHome. They cover the store's two fragment tabs, opening packs, the item
 * preview and back handling, the reward dialog, and the one-day unlock window. unlocked writes a
 * pack's unlock time into the "uvs_sticker" preferences before any screen is built, so the pack
 * screen and the home list already see it when they load. The expected titles and counts come from
 * the stub service that setUp starts.
 */
package com.qualatia.collage_maker_kana;

import static com.qualatia.collage_maker_kana.HomeScreenTest.launchHome;
import static com.qualatia.collage_maker_kana.TestSupport.row;
import static com.qualatia.collage_maker_kana.HomeScreenTest.text;
import static com.qualatia.collage_maker_kana.TestSupport.latestToast;
import static com.qualatia.collage_maker_kana.TestSupport.started;
import static com.qualatia.collage_maker_kana.TestSupport.tap;
import static com.qualatia.collage_maker_kana.TestSupport.tapItem;
import static com.qualatia.collage_maker_kana.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qualatia.collage_maker_kana.activity.BackgroundStoreActiviry;
import com.qualatia.collage_maker_kana.activity.CollageDataShowActivity;
import com.qualatia.collage_maker_kana.activity.CollageHomeActivity;
import com.qualatia.collage_maker_kana.activity.StickerStoreActiviry;
import com.qualatia.collage_maker_kana.activity.StoreActivity;
import com.qualatia.collage_maker_kana.fragment.BackgroundFragment;
import com.qualatia.collage_maker_kana.fragment.StickerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * One day in milliseconds, 86,400,000. The long literal keeps the arithmetic in long.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void setUp() throws Exception {
        TestSupport.useStubService();
    }

    private static StoreActivity openStore() {
        CollageHomeActivity home = launchHome();
        home.findViewById(R.id.txt_see_more).performClick();
        StoreActivity store = started(home, StoreActivity.class);
        // Both tabs load their lists separately, so the wait lasts until each fragment's list has
        // an adapter.
        waitFor(() -> stickers(store).recycler_store.getAdapter() != null && backgrounds(store).recycler_store.getAdapter() != null);
        return store;
    }

    private static StickerFragment stickers(StoreActivity store) {
        // Index 0 is taken to be the sticker fragment and index 1 the background fragment. A
        // different order would give a ClassCastException.
        return (StickerFragment) store.getSupportFragmentManager().getFragments().get(0);
    }

    private static BackgroundFragment backgrounds(StoreActivity store) {
        return (BackgroundFragment) store.getSupportFragmentManager().getFragments().get(1);
    }

    /** Records a sticker pack's unlock time as setSharedPreferance stores it. */
    private static void unlocked(String title, Date at) {
        // The key is "back_" plus the pack title, and the time is formatted to the second in the
        // default time zone. commit writes synchronously, so the value is stored before the next
        // activity reads it.
        TestSupport.app().getSharedPreferences("uvs_sticker", Context.MODE_PRIVATE).edit()
                .putString("back_" + title, new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(at)).commit();
    }

    /** Home, tap the first sticker category: its pack screen, unlocked at unlockedAt if given. */
    private static StickerStoreActiviry openStickerPack(Date unlockedAt) {
        // With null no record is written, so the pack stays locked.
        if (unlockedAt != null) {
            unlocked("Animals", unlockedAt);
        }
        CollageHomeActivity home = launchHome();
        tapItem(home.recycler_store, 0);
        return started(home, StickerStoreActiviry.class);
    }

    @Test
    public void storeListsStickerAndBackgroundCategoriesInTwoTabs() {
        StoreActivity store = openStore();
        assertEquals(3, stickers(store).recycler_store.getAdapter().getItemCount());
        assertEquals("Animals", text(row(stickers(store).recycler_store, 0), R.id.txt_main_title));
        assertEquals(2, backgrounds(store).recycler_store.getAdapter().getItemCount());
        assertEquals("Abstract", text(row(backgrounds(store).recycler_store, 0), R.id.txt_main_title));
        // Only the sticker tab is visible at first. Clicking the background tab swaps which
        // fragment is hidden.
        assertTrue(backgrounds(store).isHidden());
        store.findViewById(R.id.txt_tab_background).performClick();
        assertFalse(backgrounds(store).isHidden());
        assertTrue(stickers(store).isHidden());
    }

    @Test
    public void storeCategoryOpensItsPackAfterTheAdStep() {
        StoreActivity store = openStore();
        tapItem(backgrounds(store).recycler_store, 1);
        BackgroundStoreActiviry pack = started(store, BackgroundStoreActiviry.class);
        assertEquals("Nature", ((TextView) pack.findViewById(R.id.txt_main_title)).getText().toString());
        assertEquals("5 Backgrounds", ((TextView) pack.findViewById(R.id.txt_total)).getText().toString());
        assertEquals(5, ((RecyclerView) pack.findViewById(R.id.recycler_main)).getAdapter().getItemCount());

        // The same store can open a second pack. Sticker category 2 holds four stickers.
        tapItem(stickers(store).recycler_store, 2);
        StickerStoreActiviry stickerPack = started(store, StickerStoreActiviry.class);
        assertEquals("4 Stickers", ((TextView) stickerPack.findViewById(R.id.txt_total)).getText().toString());
    }

    @Test
    public void packItemOpensThePreviewWhichBackClosesFirst() {
        StickerStoreActiviry pack = openStickerPack(null);
        tapItem((RecyclerView) pack.findViewById(R.id.recycler_main), 0);
        // The ad step's dialog is closed by the time the preview is checked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        View preview = pack.findViewById(R.id.img_views_views);
        assertEquals(View.VISIBLE, preview.getVisibility());
        // The first back only hides the preview and leaves the pack open; the second back finishes
        // it.
        pack.onBackPressed();
        assertEquals(View.GONE, preview.getVisibility());
        assertFalse(pack.isFinishing());
        pack.onBackPressed();
        assertTrue(pack.isFinishing());
    }

    @Test
    public void unlockOpensTheRewardDialogWhoseButtonRequestsAVideo() {
        StickerStoreActiviry pack = openStickerPack(null);
        assertEquals(View.GONE, pack.findViewById(R.id.lin_use).getVisibility());
        pack.findViewById(R.id.lin_unloack).performClick();
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward.isShowing());
        // This lin_unloack is the button inside the reward dialog, not the one on the pack screen
        // that opened it.
        reward.findViewById(R.id.lin_unloack).performClick();
        assertEquals("Please Wait", latestToast());
        assertEquals(View.VISIBLE, reward.findViewById(R.id.progress_loading).getVisibility());
        assertNotNull(Glob.mRewardedVideoAd);
        TestSupport.pass(2);
        // No video can load here, so the pack stays locked.
        assertEquals(View.VISIBLE, pack.findViewById(R.id.lin_unloack).getVisibility());
        reward.findViewById(R.id.img_view_cancel).performClick();
        assertFalse(reward.isShowing());
    }

    @Test
    public void packUnlockedWithinADayOffersUseWhichOpensTheLayouts() {
        // Half a day ago falls inside the window, so the pack offers "use" and hides unlock.
        StickerStoreActiviry pack = openStickerPack(new Date(System.currentTimeMillis() - DAY / 2));
        assertEquals(View.GONE, pack.findViewById(R.id.lin_unloack).getVisibility());
        pack.findViewById(R.id.lin_use).performClick();
        started(pack, CollageDataShowActivity.class);

        // One day plus a minute ago is outside the window. The extra minute keeps the result clear
        // of the seconds lost in formatting and of the time the test itself takes.
        StickerStoreActiviry expired = openStickerPack(new Date(System.currentTimeMillis() - DAY - 60000));
        assertEquals(View.VISIBLE, expired.findViewById(R.id.lin_unloack).getVisibility());
        assertEquals(View.GONE, expired.findViewById(R.id.lin_use).getVisibility());
    }

    @Test
    public void categoriesUnlockedWithinADayAreMarkedUse() {
        unlocked("Animals", new Date(System.currentTimeMillis() - DAY / 2));
        unlocked("Love", new Date(System.currentTimeMillis() - 2 * DAY));
        CollageHomeActivity home = launchHome();
        // The home list applies the same window: Animals, unlocked half a day ago, shows "USE",
        // while Love, unlocked two days ago, shows "FREE".
        assertEquals("USE", text(row(home.recycler_store, 0), R.id.txt_click));
        assertEquals("FREE", text(row(home.recycler_store, 1), R.id.txt_click));
    }
}
