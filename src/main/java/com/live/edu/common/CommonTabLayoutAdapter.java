package com.live.edu.common;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Tabs of fragments with titles, for a ViewPager set up with a tab layout.
 */
public class CommonTabLayoutAdapter extends FragmentPagerAdapter {

    private List<String> titles;
    private final List<Fragment> fragments;

    public CommonTabLayoutAdapter(Context context, FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm);
        this.titles = titles;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes only from fragments, so titles needs at least as many entries.
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    /**
     * Replaces the tab titles (e.g. a comment count in a title).
     */
    public void changeTitle(List<String> titles) {
        this.titles = titles;
        // Makes observers such as a tab layout read the page titles again; assigning the list
        // alone would not.
        notifyDataSetChanged();
    }
}
