/*
 * Saves the dialog's text into the item's first note when Ok is pressed, creating a plain text
 * note if the item has none yet. The text is stored as a plain string or converted to HTML, to
 * match the note's MIME type, the same two types the dialog reads.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.text.Html;

import com.dalvotro.reporter.report.Note;
import com.dalvotro.reporter.report.ReportManager;

class NotesSaveListener implements DialogInterface.OnClickListener {

    final NotesDialogFragment owner;
    NotesSaveListener(final NotesDialogFragment _owner) {
        owner = _owner;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        try {
            // With no bound item, nothing is saved.
            if(owner.item != null) {
                Note n = null;
                if (owner.notes.size() > 0)
                    n = owner.notes.getNote(0);
                else {
                    n = ReportManager.getInstance().getReport().createNote(owner.item.getUuid());
                    n.setMimeType("text/plain");
                }
                if(n.getMimeType().equals("text/plain"))
                    n.setNote(owner.noteText.getText().toString());
                if(n.getMimeType().equals("text/html"))
                    n.setNote(Html.toHtml(owner.noteText.getText()));
                // A note with another MIME type is saved unchanged. Any failure is printed and the
                // dialog still closes.
                n.save();
            }
        }
        catch (Exception e) {e.printStackTrace();}
    }
}
