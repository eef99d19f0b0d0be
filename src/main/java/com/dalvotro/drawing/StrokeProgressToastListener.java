/*
 * Seek bar listener that shows a short toast with the current progress number on every change,
 * from the user or from code; starting and stopping a drag do nothing.
 */
package com.dalvotro.drawing;

import android.widget.SeekBar;
import android.widget.Toast;

class StrokeProgressToastListener implements SeekBar.OnSeekBarChangeListener
{
    final DrawingActivity activity;

    StrokeProgressToastListener(DrawingActivity activity) {
        this.activity = activity;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        Toast t = Toast.makeText(activity.getApplicationContext(), Integer.toString(progress), Toast.LENGTH_SHORT);
        t.show();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {}
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
