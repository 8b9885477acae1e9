/*
 * Backs a FragmentPagerAdapter with two parallel lists that addFragment keeps in step, so one
 * position indexes the same page in both.
 */
package com.adapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages for a tabbed ViewPager, one fragment and its tab title each, in the order they are added.
 */
public class FragmentTabAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Entry i is the title of fragmentList entry i. The two lists only ever grow together.
     */
    private final List<String> fragmentName = new ArrayList<>();

    public FragmentTabAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    /**
     * getCount reads the list size and nothing here calls notifyDataSetChanged, so pages are meant
     * to be added before the adapter goes on a pager.
     */
    public void addFragment(Fragment fragment, String name) {
        fragmentList.add(fragment);
        fragmentName.add(name);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentName.get(position);
    }
}
