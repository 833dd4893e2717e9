/*
 * Edit screen for a stored note. It loads the Note whose id is in the arguments and fills the
 * title and text fields with it. The edit button writes the field values back into that same Note,
 * saves it with PwdDatabaseService.updateNote and goes back. ButterKnife.bind runs before initData
 * so the fields exist when they are filled.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.minelix.apps.two.factor.authentication.Model.Note;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.NotesListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.CryptOfAES;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

public class EditPwdNoteFragment extends Fragment {


    @BindView(R.id.edt_note_description)
    EditText edtNoteDescription;
    @BindView(R.id.edt_note_title)
    EditText edtNoteTitle;
    private int id;
    private NotesListener mListener;
    private PwdDatabaseService pwdDatabaseService;
    private Note note;

    public void setListener(NotesListener listener) {
        this.mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edit_note, container, false);
        ButterKnife.bind(this, view);
        note = getNote();
        initData();
        return view;
    }

    private void initData() {
        edtNoteTitle.setText(note.getTitle());
        edtNoteDescription.setText(note.getText());
    }

    private Note getNote() {
        // Reads the int "id" argument; a missing key yields 0.
        id = getArguments().getInt("id");
        pwdDatabaseService = new PwdDatabaseService(getActivity());
        return pwdDatabaseService.getNote(id);
    }

    @OnClick(R.id.btn_edit_note)
    public void updateNote() {
        try {
            new CryptOfAES(getActivity());
        } catch (Exception e) {

        }
        try {
            // The Note loaded in onCreateView is changed in place and then passed to updateNote.
            note.setText(getNoteDescription());
            note.setTitle(getNoteTitle());
            pwdDatabaseService.updateNote(note);
            // Back is pressed only after the update succeeds; on an exception the trace is printed
            // and the edit screen stays open.
            getActivity().onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the raw field text with no trimming, so an empty title is saved as empty.
     */
    public String getNoteTitle() {
        return edtNoteTitle.getText().toString();
    }

    public String getNoteDescription() {
        return edtNoteDescription.getText().toString();
    }
}
