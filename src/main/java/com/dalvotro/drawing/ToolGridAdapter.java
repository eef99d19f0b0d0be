/*
 * Adapter for a grid dialog with one cell per label. Each cell is a centred TextView that shows
 * the drawable from the matching imageIds entry above the label text. getItem returns the label,
 * and the pick listener passes it on as the tool name.
 */
package com.dalvotro.drawing;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The grid of the shapes and tools dialogs: each cell shows an image above its label, and the
 * item is the label.
 */
public class ToolGridAdapter extends BaseAdapter
{
    final DrawingActivity activity;
    Context         context;
    int[]           imageIds;
    String[]        labels;

    public ToolGridAdapter(DrawingActivity activity, Context context, int[] imageIds, String[] labels)
    {
        super();
        this.activity = activity;
        this.context = context;
        this.imageIds = imageIds;
        this.labels = labels;
    }
    @Override
    public int getCount()
    {
        // The count comes from labels alone, so imageIds must have at least as many entries or
        // getView indexes past its end.
        return labels.length;
    }
    @Override
    public Object getItem(int position)
    {
        return labels[position];
    }
    @Override
    public long getItemId(int position)
    {
        // The position is the id.
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        TextView textView;
        // Recycled cells already have their gravity and padding, so only the image and text are
        // set again below.
        if (convertView == null)
        {
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(4, 8, 4, 8);
        }
        else
        {
            textView = (TextView) convertView;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(0, imageIds[position], 0, 0);
        textView.setText(labels[position]);
        return textView;
    }
}
