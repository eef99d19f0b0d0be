/*
 * Handles a tap in the colour dialog: the dialog closes first, then the swatch colour at the
 * tapped position is applied to the drawing view.
 */
package com.dalvotro.drawing;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class ColorPickListener implements AdapterView.OnItemClickListener
{
    final DrawingActivity activity;
    private final AlertDialog dialog;
    private final ToolType type;
    private final ColorSwatchAdapter adapter;

    ColorPickListener(DrawingActivity activity, AlertDialog dialog, ToolType type, ColorSwatchAdapter adapter) {
        this.activity = activity;
        this.dialog = dialog;
        this.type = type;
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(@SuppressWarnings("rawtypes") AdapterView parent, View v, int position, long id)
    {
        dialog.dismiss();
        // Background sets the canvas colour and marks the view for redraw; any other tool type
        // sets the brush colour and rebuilds its paint.
        if (type == ToolType.Background)
        {
            activity.drawView.setBgColor((Integer) adapter.getItem(position));
        }
        else
            activity.drawView.setColor((Integer) adapter.getItem(position));
    }
}
