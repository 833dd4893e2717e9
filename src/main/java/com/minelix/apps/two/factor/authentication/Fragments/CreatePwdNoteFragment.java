/*
 * Screen for creating a plain note. It reads a title and a text from two input fields. Tapping the
 * create area stores them as a new Note through PwdDatabaseService and then leaves the screen
 * using the activity's back action.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.minelix.apps.two.factor.authentication.Model.Note;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.NotesListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

public class CreatePwdNoteFragment extends Fragment {

    //region private fields
    private EditText edtDescription;
    private EditText edtNoteTitle;
    private RelativeLayout relCreate;
    private NotesListener notesListener;

    public void setListener(NotesListener listener) {
        this.notesListener = listener;
    }
    //endregion

    //region override methods
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notes_create_edit, container, false);

        edtDescription = (EditText) view.findViewById(R.id.edt_description);
        edtNoteTitle = (EditText) view.findViewById(R.id.edt_note_title);

        relCreate = (RelativeLayout) view.findViewById(R.id.rel_create);
        // No validation is done here, so empty title or text is stored as typed.
        relCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = edtNoteTitle.getText().toString();
                String description = edtDescription.getText().toString();

                insertNote(title, description);
                // Back is pressed only after insertNote returns, so the previous screen appears
                // once the note is already saved.
                getActivity().onBackPressed();
            }
        });
        return view;
    }

    public void insertNote(String title, String text) {
        Note note = new Note();
        note.setText(text);
        note.setTitle(title);
        // A new PwdDatabaseService is built from the current activity on each call, so this must
        // run while the fragment is attached.
        new PwdDatabaseService(getActivity()).addNote(note);
    }
    //endregion
}
