package com.dalvotro.drawing;

import android.view.View;

class SaveClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    SaveClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    /**
     * Clears the drawing through the activity.
     */
    public void onClick(View v)
    {
        activity.clearDrawing();
    }
}
