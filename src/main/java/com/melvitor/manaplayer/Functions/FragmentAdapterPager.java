/*
 * Holds the fragments in a list and shows them as the ViewPager's pages. addFragment adds a page
 * at the end, and position n is the nth fragment added.
 */
package com.melvitor.manaplayer.Functions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the stream screens' ViewPager, in the order they were added.
 */
public class FragmentAdapterPager extends FragmentPagerAdapter {
    /**
     * Fragments should all be added before the adapter is set, since getCount is read from this
     * list.
     */
    private final List<Fragment> mFragments = new ArrayList<>();

    public FragmentAdapterPager(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment) {
        mFragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        // A position outside the list throws IndexOutOfBoundsException.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
