/*
 * Supplies the three intro pages to the pager. Positions 0 and 1 come from factory methods, and
 * every other position gets a new IntroThird. The count of 3 limits requested positions to 0
 * through 2.
 */
package com.minelix.apps.two.factor.authentication.intro;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class FirstAdapter extends FragmentStatePagerAdapter {
    public FirstAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }
    @NonNull
    @Override
    public Fragment getItem(int position) {

        if (position == 0){
            return IntroFirst.newInstance();
        } else if (position == 1) {
            return IntroSecond.newInstance();
        }
        return new IntroThird();
    }

    @Override
    public int getCount() {
        return 3;
    }
}
