/*
 * Three no-argument callbacks that an implementer receives for updating, adding or showing details
 * of a note.
 */
package com.minelix.apps.two.factor.authentication.OnClickInterfaceListener;

public interface NotesListener {

    //Note Interface
    void onUpdateNote();

    void onNewNote();

    void onNoteDetails();

}
