package com.dalvotro.inspector;

import android.content.DialogInterface;

/**
 * Cancel does nothing here: the dialog closes and the edited text is dropped.
 */
class NotesCancelListener implements DialogInterface.OnClickListener{

    final NotesDialogFragment owner;

    NotesCancelListener(final NotesDialogFragment _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

    }
}
