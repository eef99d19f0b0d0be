/*
 * Handles a tap in the shape dialog by closing it and giving the drawing view the shape at that
 * position.
 */
package com.dalvotro.drawing;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ShapePickListener implements AdapterView.OnItemClickListener
{
    final DrawingActivity activity;
    private final AlertDialog dialog;

    ShapePickListener(DrawingActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position, long id)
    {
        dialog.dismiss();
        // setShape also returns the view to normal drawing.
        activity.drawView.setShape(ShapeType.fromIndex(position));
    }
}
