/*
 * ButterKnife binding for DetailsPwdWebsiteFragment. It assigns four text views and attaches
 * debouncing click listeners to the browser, copy-username and copy-password areas, which call the
 * matching fragment methods. Each clickable view is kept in a field so unbind can detach its
 * listener. unbind clears all of these and throws if called a second time.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minelix.apps.two.factor.authentication.R;

public class DetailsPwdWebsiteFragment_ViewBinding implements Unbinder {
    private DetailsPwdWebsiteFragment target;

    /**
     * These hold the clickable views so unbind can remove the listeners it attached.
     */
    private View view7f0a027e;
    private View view7f0a0280;
    private View view7f0a027f;

    public DetailsPwdWebsiteFragment_ViewBinding(final DetailsPwdWebsiteFragment target,
            View source) {
        this.target = target;

        View view;
        target.txtDetailsDesc = Utils
                .findRequiredViewAsType(source, R.id.txt_details_desc, "field 'txtDetailsDesc'",
                        TextView.class);
        target.txtDetailsLogin = Utils
                .findRequiredViewAsType(source, R.id.txt_details_login, "field 'txtDetailsLogin'",
                        TextView.class);
        target.txtDetailsWebsite = Utils
                .findRequiredViewAsType(source, R.id.txt_details_website, "field 'txtDetailsWebsite'",
                        TextView.class);
        target.txtDetailsPassword = Utils
                .findRequiredViewAsType(source, R.id.txt_details_password, "field 'txtDetailsPassword'",
                        TextView.class);
        // The description string is used in the error thrown when the view is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.rl_browser, "method 'openBrowser'");
        view7f0a027e = view;
        // Butter Knife's DebouncingOnClickListener suppresses rapid duplicate taps before calling
        // doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openBrowser();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_copy_username, "method 'copyUsername'");
        view7f0a0280 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copyUsername();
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_copy_password, "method 'copyPassword'");
        view7f0a027f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copyPassword();
            }
        });
    }

    @Override
    public void unbind() {
        DetailsPwdWebsiteFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call throw.
        this.target = null;

        target.txtDetailsDesc = null;
        target.txtDetailsLogin = null;
        target.txtDetailsWebsite = null;
        target.txtDetailsPassword = null;

        // Removing the listeners drops the anonymous classes that hold a reference to the
        // fragment.
        view7f0a027e.setOnClickListener(null);
        view7f0a027e = null;
        view7f0a0280.setOnClickListener(null);
        view7f0a0280 = null;
        view7f0a027f.setOnClickListener(null);
        view7f0a027f = null;
    }
}
