/*
 * Button handler that passes the click to the drawing activity, which opens the shape choices.
 */
package com.dalvotro.drawing;

import android.view.View;

class ShapesClickListener implements View.OnClickListener
{
    final DrawingActivity activity;

    ShapesClickListener(DrawingActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the shapes dialog through the activity.
     */
    public void onClick(View v)
    {
        activity.showShapesDialog();
    }
}
