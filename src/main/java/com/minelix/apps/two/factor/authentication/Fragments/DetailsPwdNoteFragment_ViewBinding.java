/*
 * ButterKnife binding for DetailsPwdNoteFragment. The constructor finds the two text views in the
 * inflated view and assigns them to the fragment, and fails if either view is missing or of the
 * wrong type. unbind clears both fields.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.minelix.apps.two.factor.authentication.R;

public class DetailsPwdNoteFragment_ViewBinding implements Unbinder {
    private DetailsPwdNoteFragment target;

    public DetailsPwdNoteFragment_ViewBinding(DetailsPwdNoteFragment target, View source) {
        this.target = target;

        target.txtDescription = Utils
                .findRequiredViewAsType(source, R.id.txt_description, "field 'txtDescription'",
                        TextView.class);
        target.txtNoteTitle = Utils
                .findRequiredViewAsType(source, R.id.txt_note_title, "field 'txtNoteTitle'",
                        TextView.class);
    }

    @Override
    public void unbind() {
        DetailsPwdNoteFragment target = this.target;
        // unbind works only once; target is nulled below, so a second call throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.txtDescription = null;
        target.txtNoteTitle = null;
    }
}
