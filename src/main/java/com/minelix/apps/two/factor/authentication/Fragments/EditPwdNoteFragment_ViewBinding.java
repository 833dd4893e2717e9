/*
 * ButterKnife binding for EditPwdNoteFragment. It assigns the two edit fields and wires the edit
 * button to updateNote through a debouncing listener. unbind clears the fields and the listener,
 * and throws if called twice.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.minelix.apps.two.factor.authentication.R;

public class EditPwdNoteFragment_ViewBinding implements Unbinder {
    private EditPwdNoteFragment target;

    private View view7f0a008d;

    public EditPwdNoteFragment_ViewBinding(final EditPwdNoteFragment target, View source) {
        this.target = target;

        View view;
        target.edtNoteDescription = Utils
                .findRequiredViewAsType(source, R.id.edt_note_description, "field 'edtNoteDescription'",
                        EditText.class);
        target.edtNoteTitle = Utils
                .findRequiredViewAsType(source, R.id.edt_note_title, "field 'edtNoteTitle'",
                        EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_edit_note, "method 'updateNote'");
        view7f0a008d = view;
        // The debouncing listener suppresses rapid duplicate taps, which keeps updateNote from
        // running twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.updateNote();
            }
        });
    }

    @Override
    public void unbind() {
        EditPwdNoteFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes any later unbind call throw.
        this.target = null;

        target.edtNoteDescription = null;
        target.edtNoteTitle = null;

        // Removing the listener drops the anonymous class that holds a reference to the fragment.
        view7f0a008d.setOnClickListener(null);
        view7f0a008d = null;
    }
}
