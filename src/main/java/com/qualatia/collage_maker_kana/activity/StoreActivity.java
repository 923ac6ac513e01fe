/*
 * Hosts the sticker and background fragments in one container. Both are added once and afterwards
 * only shown or hidden, so each fragment instance stays alive across tab switches instead of being
 * recreated.
 */
package com.qualatia.collage_maker_kana.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qualatia.collage_maker_kana.R;
import com.qualatia.collage_maker_kana.base.BaseActivity;
import com.qualatia.collage_maker_kana.fragment.BackgroundFragment;
import com.qualatia.collage_maker_kana.fragment.StickerFragment;

/**
 * The store: the sticker categories and the background categories in two tabs. The fragments run
 * their interstitial steps through this activity.
 */
public class StoreActivity extends BaseActivity {

    private Fragment stickerFragment, backgroundFragment;
    private TextView txt_tab_sticker, txt_tab_background;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        findViewById(R.id.img_back).setOnClickListener(v -> finish());
        txt_tab_sticker = findViewById(R.id.txt_tab_sticker);
        txt_tab_background = findViewById(R.id.txt_tab_background);
        stickerFragment = new StickerFragment();
        backgroundFragment = new BackgroundFragment();
        // Both fragments go into the same container in one transaction. commitNow attaches them at
        // once, so the showTab call that follows can hide one of them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_store, stickerFragment)
                .add(R.id.frame_store, backgroundFragment)
                .commitNow();
        txt_tab_sticker.setOnClickListener(v -> showTab(true));
        txt_tab_background.setOnClickListener(v -> showTab(false));
        showTab(true);
    }

    /**
     * Each call sets both labels' selected state to match the fragment being shown, so the
     * highlighted label always names the visible tab.
     */
    private void showTab(boolean stickers) {
        getSupportFragmentManager().beginTransaction()
                .show(stickers ? stickerFragment : backgroundFragment)
                .hide(stickers ? backgroundFragment : stickerFragment)
                .commitNow();
        txt_tab_sticker.setSelected(stickers);
        txt_tab_background.setSelected(!stickers);
    }
}
