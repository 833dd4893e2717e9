/*
 * Connects the fragment's five EditText fields to views found by id in the inflated layout, and
 * routes clicks on the edit button to editWebsite. unbind reverses all of it, clearing the fields
 * and the button listener so the views no longer reference the fragment.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minelix.apps.two.factor.authentication.R;

public class EditWebsitePwdFragment_ViewBinding implements Unbinder {
  private EditWebsitePwdFragment target;

  private View btnWebsiteEdit;

  public EditWebsitePwdFragment_ViewBinding(final EditWebsitePwdFragment target, View source) {
    this.target = target;

    View view;
    // The required lookups fail when a view with that id is absent or has a different type; the
    // quoted text names the field in the failure message.
    target.edtCreateDesc = Utils.findRequiredViewAsType(source, R.id.edt_create_desc, "field 'edtCreateDesc'", EditText.class);
    target.edtCreateLogin = Utils.findRequiredViewAsType(source, R.id.edt_create_login, "field 'edtCreateLogin'", EditText.class);
    target.edtCreateName = Utils.findRequiredViewAsType(source, R.id.edt_create_name, "field 'edtCreateName'", EditText.class);
    target.edtCreatePassword = Utils.findRequiredViewAsType(source, R.id.edt_create_password, "field 'edtCreatePassword'", EditText.class);
    target.edtCreateUrl = Utils.findRequiredViewAsType(source, R.id.edt_create_url, "field 'edtCreateUrl'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_website_edit, "method 'editWebsite'");
    btnWebsiteEdit = view;
    // DebouncingOnClickListener suppresses repeated clicks in quick succession, so a double tap
    // calls editWebsite only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.editWebsite();
      }
    });
  }

  @Override
  public void unbind() {
    EditWebsitePwdFragment target = this.target;
    // Bindings can be cleared only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtCreateDesc = null;
    target.edtCreateLogin = null;
    target.edtCreateName = null;
    target.edtCreatePassword = null;
    target.edtCreateUrl = null;

    // Removing the click listener releases the anonymous listener that holds the fragment.
    btnWebsiteEdit.setOnClickListener(null);
    btnWebsiteEdit = null;
  }
}
