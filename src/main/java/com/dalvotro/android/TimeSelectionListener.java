package com.dalvotro.android;

import android.widget.TimePicker;

/**
 * Custom listener for handling time selection events.
 * 
 * The tag property is used to indicate which time picker fragment
 * caused the event.
 */
public interface TimeSelectionListener
{
    /**
     * hourOfDay is 0-23 and minute 0-59, as set in the picker.
     */
    public void onTimeSelected(String tag, TimePicker view, int hourOfDay, int minute);
}
