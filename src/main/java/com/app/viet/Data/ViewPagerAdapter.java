/*
 * Keeps the main screen's tab fragments and their titles in two parallel lists filled by
 * addFragment, so position n pairs the n-th fragment with the n-th title. getCount is the list
 * size, so fragments added after the pager has taken the adapter need notifyDataSetChanged before
 * they show.
 */
package com.app.viet.Data;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's tabs. getItem returns the added instances themselves, so callers can reach
 * the fragments on screen.
 */
public class ViewPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<Fragment>();
    private final List<String> titles = new ArrayList<String>();

    public ViewPagerAdapter(FragmentManager manager) {
        super(manager);
    }

    public void addFragment(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than a new one; FragmentPagerAdapter asks getItem
        // only when it has no fragment for that position yet.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
