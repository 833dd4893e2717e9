/*
 * Read-only view of a stored note. The id from the fragment arguments is looked up through
 * PwdDatabaseService, and the note's title and text are shown in two ButterKnife-bound text views.
 * ButterKnife.bind must run before initData so those views are set when the text is written.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.minelix.apps.two.factor.authentication.Model.Note;
import com.minelix.apps.two.factor.authentication.OnClickInterfaceListener.NotesListener;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

public class DetailsPwdNoteFragment extends Fragment {


    @BindView(R.id.txt_description)
    TextView txtDescription;
    @BindView(R.id.txt_note_title)
    TextView txtNoteTitle;

    private int id;
    private NotesListener notesListener;
    private PwdDatabaseService pwdDatabaseService;
    private Note note;

    public void setListener(NotesListener notesListener) {
        this.notesListener = notesListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details_note, container, false);
        ButterKnife.bind(this, view);
        note = getNote();
        initData();
        return view;
    }

    private void initData() {
        txtNoteTitle.setText(note.getTitle());
        txtDescription.setText(note.getText());
    }

    private Note getNote() {
        // Expects an int "id" argument. Bundle.getInt returns 0 if the key is absent, and a
        // fragment created without arguments fails here on a null bundle.
        id = getArguments().getInt("id");
        pwdDatabaseService = new PwdDatabaseService(getActivity());
        return pwdDatabaseService.getNote(id);
    }
}
