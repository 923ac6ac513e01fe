/*
 * Supplies six layout pages to a ViewPager, one new fragment per position.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed state.
 */
package com.qualatia.collage_maker_kana.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.qualatia.collage_maker_kana.fragment.EightFragment;
import com.qualatia.collage_maker_kana.fragment.FiveFragment;
import com.qualatia.collage_maker_kana.fragment.FourFragment;
import com.qualatia.collage_maker_kana.fragment.OneFragment;
import com.qualatia.collage_maker_kana.fragment.ThreeFragment;
import com.qualatia.collage_maker_kana.fragment.TwoFragment;

/** The pages of collage layouts, by piece count: 2, 3, 4, 5, 6 and 9. */
public class PageAdapter extends FragmentPagerAdapter {

    public PageAdapter(FragmentManager fm) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return OneFragment.newInstance();
            case 1:
                return new TwoFragment();
            case 2:
                return new ThreeFragment();
            case 3:
                return new FourFragment();
            case 4:
                return new FiveFragment();
            // Takes every position from 5 up, but since getCount returns 6, only position 5 ever
            // lands here.
            default:
                return EightFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        // Must match the switch above; raising it without adding a case would repeat the last
        // page.
        return 6;
    }
}
