/*
 * A fragment with no logic of its own that shows the intro_second layout given to its constructor.
 */
package com.minelix.apps.two.factor.authentication.intro;

import androidx.fragment.app.Fragment;

import com.minelix.apps.two.factor.authentication.R;

public class IntroSecond extends Fragment {

    public IntroSecond() {
        super(R.layout.intro_second);
    }

    public static IntroSecond newInstance() {
        return new IntroSecond();
    }
}
