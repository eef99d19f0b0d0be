/*
 * Dialog for editing an item's personal note, with a speech button that dictates text into the
 * field. bindItem must run before the dialog is created, because onCreateDialog reads the item's
 * note list. The first note fills the field, either as plain text or as converted HTML, depending
 * on its MIME type. Ok hands saving to NotesSaveListener, which reads item, notes and noteText
 * from this fragment, and Cancel goes to NotesCancelListener.
 */
package com.dalvotro.inspector;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.Note;
import com.dalvotro.reporter.report.NoteList;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;
import com.dalvotro.core.HtmlUtil;

import java.util.ArrayList;
import java.util.Locale;

public class NotesDialogFragment extends DialogFragment implements View.OnClickListener {

    EditText noteText;
    com.dalvotro.reporter.report.Item item;
    NoteList notes;

    ImageButton speechButton;

    public void bindItem(final Item _item) {

        item = _item;
        // The list may be empty. The field then starts blank and saving creates a new note.
        notes = ReportManager.getInstance().getReport().getNotes(_item.getUuid());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 is the one onClick passes to startActivityForResult. A cancelled or
        // failed recognition leaves the text untouched but still reaches super.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            ArrayList<String> matches = data
                    .getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            // EXTRA_MAX_RESULTS is 1, so only the first match is read, and an empty match changes
            // nothing.
            String match = matches.get(0);
            if (match == null || match.length() == 0) return;
            Editable text = noteText.getText();
            int selStart = noteText.getSelectionStart();
            int selEnd = noteText.getSelectionEnd();
            // The phrase replaces a selection, goes in at the cursor, or is appended when there is
            // no cursor (position -1). Example: "abcd" with selection 1 to 3 and match "X" gives
            // "aXd".
            if (selEnd > selStart)
                text.replace(selStart, selEnd, match);
            else if (selStart > -1)
                text.insert(selStart, match);
            else
                text.append(match);
            noteText.setText(text);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {

        // Only the speech button is wired to this listener.
        if(view == speechButton) {
            Intent intent = new Intent(android.speech.RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(android.speech.RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                    RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(android.speech.RecognizerIntent.EXTRA_PROMPT, "Please start speaking");
            intent.putExtra(android.speech.RecognizerIntent.EXTRA_MAX_RESULTS, 1);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, Locale.ENGLISH);
            // Code 1 routes the recognizer's result back to onActivityResult above.
            startActivityForResult(intent, 1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(LayoutIds.dialog_personal_notes, null);
        speechButton = (ImageButton)view.findViewById(ResId.imageButton2);
        speechButton.setOnClickListener(this);
        noteText = (EditText)view.findViewById(ResId.editText1);
        // Only the first note is shown. A note with any other MIME type leaves the field empty.
        if(notes.size() > 0) {
            Note note = notes.getNote(0);
            if(note.getMimeType().equals("text/plain"))
                noteText.setText(note.getNote());
            if(note.getMimeType().equals("text/html"))
                noteText.setText(HtmlUtil.toSpanned(note.getNote()));
        }
        builder.setTitle("Personal Notes");
        // Besides either button, the dialog also closes on back press and, through the setting
        // below, on a touch outside it.
        builder.setCancelable(true);
        builder.setView(view)
                .setPositiveButton("Ok", new NotesSaveListener(this))
                .setNegativeButton("Cancel",new NotesCancelListener(this));

        Dialog d = builder.create();
        d.setCanceledOnTouchOutside(true);
        return d;
    }
}
