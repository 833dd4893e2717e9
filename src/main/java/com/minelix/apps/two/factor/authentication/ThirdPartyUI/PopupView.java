package com.minelix.apps.two.factor.authentication.ThirdPartyUI;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.google.android.material.navigation.NavigationView;
import com.minelix.apps.two.factor.authentication.R;

/**
 * A popup over a row showing a layout whose NavigationView (navigation_view) holds the menu. The
 * chosen item goes to the listener and the popup closes.
 */
public class PopupView {
    private final PopupWindow popupWindow;

    public PopupView(Activity activity, int layoutRes, NavigationView.OnNavigationItemSelectedListener listener) {
        View view = activity.getLayoutInflater().inflate(layoutRes, null);
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        NavigationView navigationView = view.findViewById(R.id.navigation_view);
        navigationView.setNavigationItemSelectedListener(item -> {
            popupWindow.dismiss();
            return listener.onNavigationItemSelected(item);
        });
    }

    public void show(View anchor) {
        popupWindow.showAsDropDown(anchor);
    }
}
