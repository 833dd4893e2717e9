/*
 * Checks under Robolectric that PwdDatabaseService stores a Note and returns it from getAllNotes
 * with its title and text intact. It also checks that the layout id dialog_loding inflates to a
 * ProgressBar root under that resource name.
 */
package com.minelix.apps.two.factor.authentication.passwordmanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import org.robolectric.RuntimeEnvironment;

import com.minelix.apps.two.factor.authentication.Model.Note;
import com.minelix.apps.two.factor.authentication.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PwdDatabaseServiceTest {

    @Test
    public void noteIsSavedAndReadBack() {
        // The count of 1 below assumes the database holds no other notes when this test starts.
        PwdDatabaseService service = new PwdDatabaseService(RuntimeEnvironment.getApplication());
        Note note = new Note();
        note.setTitle("Wifi");
        note.setText("hunter2");
        service.addNote(note);

        List<Note> notes = service.getAllNotes();
        assertEquals(1, notes.size());
        assertEquals("Wifi", notes.get(0).getTitle());
        assertEquals("hunter2", notes.get(0).getText());
    }

    @Test
    public void pinnedLayoutIdInflatesTheShippedLayout() {
        Application app = RuntimeEnvironment.getApplication();
        // With a null parent the result is the layout's own root view, not one wrapped in a
        // parent.
        View view = LayoutInflater.from(app).inflate(R.layout.dialog_loding, null);
        assertTrue(view instanceof ProgressBar);
        // Confirms the id still resolves to the entry named dialog_loding.
        assertEquals("dialog_loding", app.getResources().getResourceEntryName(R.layout.dialog_loding));
    }
}
