/*
 * A fragment that only shows the intro_third layout given to its constructor.
 */
package com.minelix.apps.two.factor.authentication.intro;

import androidx.fragment.app.Fragment;

import com.minelix.apps.two.factor.authentication.R;

public class IntroThird extends Fragment {

    public IntroThird() {
        super(R.layout.intro_third);
    }
}
