package com.minelix.apps.two.factor.authentication.intro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.minelix.apps.two.factor.authentication.R;

public class IntroFirst extends Fragment {

    public static IntroFirst newInstance() {
        return new IntroFirst();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.intro_first, container, false);
    }
}
