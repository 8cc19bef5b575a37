/*
 * Serves ViewPager pages from three parallel lists that share one position index: the fragment,
 * its tab title and its thumbnail string. The constructor keeps the lists as passed rather than
 * copying them. getCount reads only the fragment list, so the other two must be at least as long.
 */
package com.Example.BabyStoryEditor;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

// ViewSticker's pages: one NewFragment per catalogue category, titled with the category for the tab strip.
public class MyFragmentPageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> categories;
    private List<String> thumbnails;

    public MyFragmentPageAdapter(Context context, FragmentManager fm, List<Fragment> fragments,
                                 List<String> categories, List<String> thumbnails) {
        super(fm);
        this.fragments = fragments;
        this.categories = categories;
        this.thumbnails = thumbnails;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws IndexOutOfBoundsException if categories has fewer entries than fragments.
        return categories.get(position);
    }

    // Thumbnail_Uri of that category; NewFragment shows it.
    public String getThumbnail(int position) {
        return thumbnails.get(position);
    }
}
