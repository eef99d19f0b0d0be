/*
 * Click handler tied to one drawing activity at construction; the clicked view is ignored, so each
 * click reaches that same activity.
 */
package com.dalvotro.drawing;

import android.view.View;

class ClearClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    ClearClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    /**
     * Forwards the click to the activity's clearDrawing.
     */
    public void onClick(View v)
    {
        activity.clearDrawing();
    }
}
