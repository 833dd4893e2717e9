/*
 * Supplies the fragments for a tabbed password screen. getItem builds a new fragment on each
 * request, titles come from the given array, and the tab count is taken as given rather than from
 * the array's length.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.minelix.apps.two.factor.authentication.Fragments.NotesPwdFragment;
import com.minelix.apps.two.factor.authentication.Fragments.WebsitePwdFragment;

public class ManagePasswordViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence[] titles;
    int numbOfTabs;

    public ManagePasswordViewPagerAdapter(FragmentManager fm, CharSequence[] mTitles, int numbOfTabs) {
        super(fm);
        this.titles = mTitles;
        this.numbOfTabs = numbOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 1 yields NotesPwdFragment; position 0 and every other position yield
        // WebsitePwdFragment.
        if (position != 0) {
            return position != 1 ? new WebsitePwdFragment().init() : new NotesPwdFragment().init();
        }
        return new WebsitePwdFragment().init();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // numbOfTabs must not exceed the length of titles, or a title lookup throws
        // ArrayIndexOutOfBoundsException.
        return this.titles[position];
    }

    public int getCount() {
        return this.numbOfTabs;
    }
}
