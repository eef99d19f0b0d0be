/*
 * Forwards each click on the view it is attached to to the DrawingActivity given at construction,
 * calling its showBrushSizeDialog.
 */
package com.dalvotro.drawing;

import android.view.View;

class BrushSizeClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    BrushSizeClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v)
    {
        activity.showBrushSizeDialog();
        
    }
}
