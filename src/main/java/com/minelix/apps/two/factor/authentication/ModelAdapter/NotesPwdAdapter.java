/*
 * Lists saved notes by title and text, backed by a list that it shares with its creator and
 * changes on delete. A tap opens PasswordNotesActivity in "details" mode for the note's id and
 * then tries to show an interstitial ad. A long press asks for confirmation and, on yes, deletes
 * the note from PwdDatabaseService and from the list, then animates the row away.
 */
package com.minelix.apps.two.factor.authentication.ModelAdapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.minelix.apps.two.factor.authentication.Model.Note;
import com.minelix.apps.two.factor.authentication.R;
import com.minelix.apps.two.factor.authentication.UIScreen.HomeActivity;
import com.minelix.apps.two.factor.authentication.UIScreen.PasswordNotesActivity;
import com.minelix.apps.two.factor.authentication.passwordmanager.PwdDatabaseService;

import java.util.List;

public class NotesPwdAdapter extends RecyclerView.Adapter<NotesPwdAdapter.ViewHolder> {

    private List<Note> noteList;
    private Activity activity;
    private PwdDatabaseService pwdDatabaseService;


    public NotesPwdAdapter(Activity activity, List<Note> noteList, PwdDatabaseService pwdDatabaseService) {
        this.activity = activity;
        this.noteList = noteList;
        this.pwdDatabaseService = pwdDatabaseService;
    }

    @Override
    public NotesPwdAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notes_list, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Text is filled only when a list is present. The listeners below are set on every bind
        // and replace those left from the holder's previous row.
        if (noteList != null) {
            Note note = noteList.get(position);

            holder.txtNoteTitle.setText(note.getTitle());
            holder.txtDescription.setText(note.getText());
        }
        holder.llRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // the bound position goes stale after an item is removed
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    return;
                }

                Intent i = new Intent(activity, PasswordNotesActivity.class);
                i.putExtra("type", "details");
                i.putExtra("id", noteList.get(current).getId());
                activity.startActivity(i);

                // Any exception from the ad call is swallowed, so a missing or failing ad does not
                // disturb the screen that was just requested.
                try {

                    HomeActivity.adMob_class.Show_Inter(activity);

                } catch (Exception e) {
                }
            }
        });
        holder.llRoot.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                int current = holder.getAdapterPosition();
                if (current == RecyclerView.NO_POSITION) {
                    // Returning true here and below consumes the long press, so the tap handler
                    // does not also fire.
                    return true;
                }
                makeSureDelete(current);
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return noteList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtNoteTitle;
        private TextView txtDescription;
        private LinearLayout llRoot;


        public ViewHolder(View v) {
            super(v);

            txtNoteTitle = v.findViewById(R.id.txt_note_title);
            txtDescription = v.findViewById(R.id.txt_description);
            llRoot = v.findViewById(R.id.ll_root);
        }
    }

    /**
     * Deletes the note from the database, then from the list, then tells the RecyclerView. The
     * database call must come first because it reads the note from the list by index, and after
     * remove that index points at the next note. For example, deleting position 1 of three notes
     * removes that note, shifts the third note to index 1, and notifyItemRemoved(1) animates the
     * row out without rebinding the others.
     */
    public void reloadAdapter(int position) {
        pwdDatabaseService.deleteNote(noteList.get(position));
        noteList.remove(position);
        notifyItemRemoved(position);

    }

    /**
     * Shows a cancelable yes/no dialog. Only yes calls reloadAdapter, with the position captured
     * at long-press time; no or cancel leaves the data unchanged.
     */
    public void makeSureDelete(int position) {
        new AlertDialog.Builder(activity).setMessage(R.string.delete_notes).setTitle(R.string.app_name)
                .setCancelable(true).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                reloadAdapter(position);
            }
        }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        }).create().show();
    }
}
