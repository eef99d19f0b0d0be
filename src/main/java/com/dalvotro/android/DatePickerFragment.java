/*
 * Shows a date picker dialog that opens on today's date. The date the user sets is passed to every
 * registered listener along with this fragment's tag string. Listeners are kept in a plain list
 * and called in the order they were added.
 */
package com.dalvotro.android;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.ArrayList;
import java.util.Calendar;

public class DatePickerFragment
    extends DialogFragment
    implements DatePickerDialog.OnDateSetListener
{
    /**
     * This field is private and assigned only here, so every callback from this class carries an
     * empty string as the tag. The time picker, by contrast, has setPickerName.
     */
    private String tag = new String();
    /**
     * Duplicates are kept, so a listener added twice is called twice per selection.
     */
    ArrayList<DateSelectionListener> listeners = new ArrayList<DateSelectionListener>();

    void notifyListeners(DatePicker view, int year, int month, int day) {
        for (DateSelectionListener listener : listeners) {
            listener.onDateSelected(tag, view, year, month, day);
        }
    }

    public void addListener(DateSelectionListener listener) {
        listeners.add(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, with January as 0. DatePickerDialog expects the same form
        // and onDateSet passes it back unchanged, so listeners also receive zero-based months.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        notifyListeners(view, year, month, day);
    }
}
