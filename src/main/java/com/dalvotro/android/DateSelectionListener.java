package com.dalvotro.android;

import android.widget.DatePicker;

/**
 * Custom listener for handling date selection events.
 * 
 * The tag property is used to indicate a unique identifier which ties the selected date to
 * a specific date field.
 */
public interface DateSelectionListener
{
    /**
     * month is 0-11, with January as 0.
     */
    public void onDateSelected(String tag, DatePicker view, int year, int month, int day);
}
