/*
 * A fragment with no logic of its own that shows the intro_first layout given to its constructor.
 */
package com.minelix.apps.two.factor.authentication.intro;

import androidx.fragment.app.Fragment;

import com.minelix.apps.two.factor.authentication.R;

public class IntroFirst extends Fragment {

    public IntroFirst() {
        super(R.layout.intro_first);
    }

    public static IntroFirst newInstance() {
        return new IntroFirst();
    }
}
