/*
 * Serves a ViewPager's pages straight from the public fragments list, by count and by index.
 */
package com.obrivex.gravida.ui.record.pregnancyhome;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class PregnancyRecordHomePagerAdapter extends FragmentPagerAdapter {

    /**
     * The constructor never sets this list; until it is assigned, getCount and getItem throw
     * NullPointerException.
     */
    public List<Fragment> fragments;

    protected PregnancyRecordHomePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @NotNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

}
