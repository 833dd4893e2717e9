package com.minelix.apps.two.factor.authentication.ModelAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.minelix.apps.two.factor.authentication.Fragments.NotesPwdFragment;
import com.minelix.apps.two.factor.authentication.Fragments.WebsitePwdFragment;

/**
 * Tab count and titles come from the caller. The titles array needs at least numbOfTabs entries or
 * getPageTitle throws.
 */
public class ManagePasswordViewPagerAdapter extends FragmentStatePagerAdapter {
    CharSequence[] charSequences;
    int numbOfTabs;

    public ManagePasswordViewPagerAdapter(FragmentManager fm, CharSequence[] mTitles, int i) {
        super(fm);
        this.charSequences = mTitles;
        this.numbOfTabs = i;
    }

    @Override
    public Fragment getItem(int i) {
        // Only index 1 gives NotesPwdFragment; every other index, 0 included, gives
        // WebsitePwdFragment.
        if (i != 0) {
            return i != 1 ? new WebsitePwdFragment().init() : new NotesPwdFragment().init();
        }
        return new WebsitePwdFragment().init();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return this.charSequences[i];
    }

    public int getCount() {
        return this.numbOfTabs;
    }
}
