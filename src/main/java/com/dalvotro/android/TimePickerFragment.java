/*
 * Shows a time picker dialog that starts at the current hour and minute, in 24-hour or 12-hour
 * form depending on the device setting. The chosen time goes to every registered listener together
 * with the name given by setPickerName. That name lets one listener tell several pickers apart; it
 * stays an empty string until setPickerName is called.
 */
package com.dalvotro.android;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.ArrayList;
import java.util.Calendar;

public class TimePickerFragment
    extends DialogFragment
    implements TimePickerDialog.OnTimeSetListener
{
    private String tag = new String();
    /**
     * Listeners are called in the order they were added, and one added twice is called twice.
     */
    ArrayList<TimeSelectionListener> listeners = new ArrayList<TimeSelectionListener>();

    void notifyListeners(TimePicker view, int hourOfDay, int minute) {
        for (TimeSelectionListener listener : listeners) {
            listener.onTimeSelected(tag, view, hourOfDay, minute);
        }
    }

    public void addListener(TimeSelectionListener listener) {
        listeners.add(listener);
    }

    /**
     * Call this before the user sets a time; the name is read only when listeners are notified.
     */
    public void setPickerName(String tag) {
        this.tag = tag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY ranges from 0 to 23 whatever the display mode, and onTimeSet reports
        // hourOfDay in the same range. For example, 3 PM is 15.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        notifyListeners(view, hourOfDay, minute);
    }
}
