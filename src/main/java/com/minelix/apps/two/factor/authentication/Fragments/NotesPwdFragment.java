/*
 * Shows the stored notes as a vertical list and opens the note editor for new ones. onCreateView
 * inflates the layout, binds the list, the add button and the empty-state panel, and wires the
 * button to openNoteCreateScreen. Each onResume calls loadNotes. loadNotes fetches all notes
 * through a newly created PwdDatabaseService, shows the empty panel when there are none, and
 * installs a new NotesPwdAdapter, so a note saved in the editor appears when the user comes back.
 */
package com.minelix.apps.two.factor.authentication.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.Model.Note;
import com.minelix.apps.two.factor.authentication.ModelAdapter.NotesPwdAdapter;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.PasswordNotesActivity;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

import java.util.ArrayList;
import java.util.List;

public class NotesPwdFragment extends Fragment {
    private PwdDatabaseService pwdDatabaseService;
    private RecyclerView rvNoteList;
    private ImageView imgAddNote;
    private RelativeLayout relNoPassword;
    private RecyclerView.Adapter adapter;
    private List<Note> noteList = new ArrayList<>();


    /**
     * This is an instance method, not a static one, so a caller needs one fragment to obtain
     * another; the new fragment carries an empty argument Bundle.
     */
    public NotesPwdFragment init() {
        NotesPwdFragment myFragment = new NotesPwdFragment();
        Bundle args = new Bundle();
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notes, container, false);


        imgAddNote = v.findViewById(R.id.img_add_note);
        rvNoteList = v.findViewById(R.id.rv_note_list);
        relNoPassword = v.findViewById(R.id.rel_no_passwords);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,false);
        rvNoteList.setLayoutManager(linearLayoutManager);

        rvNoteList.setHasFixedSize(true);


        imgAddNote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNoteCreateScreen();
            }
        });
        return v;
    }

    /**
     * Each call builds a new service and a new adapter instead of updating the old ones. The
     * cleared list is replaced by the service's result, and the adapter also receives the service
     * instance.
     */
    private void loadNotes() {
        noteList.clear();
        pwdDatabaseService = new PwdDatabaseService(getActivity());
        noteList = pwdDatabaseService.getAllNotes();
        // With zero notes the empty-state panel is shown; otherwise it is hidden.
        if (noteList.size() == 0) {
            relNoPassword.setVisibility(View.VISIBLE);
        } else {
            relNoPassword.setVisibility(View.GONE);
        }
        adapter = new NotesPwdAdapter(getActivity(), noteList,pwdDatabaseService);
        rvNoteList.setAdapter(adapter);

    }

    public void openNoteCreateScreen(){
        Intent intent = new Intent(getActivity(), PasswordNotesActivity.class);
        // The extra "type" with value "create" is passed to PasswordNotesActivity.
        intent.putExtra("type", "create");
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume follows onCreateView, so the views used by loadNotes are already bound.
        loadNotes();
    }
}
