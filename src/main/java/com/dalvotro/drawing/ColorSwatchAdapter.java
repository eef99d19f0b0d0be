package com.dalvotro.drawing;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * This class provides a color swatch UI to allow the user to select a color for the drawing.
  */
public class ColorSwatchAdapter extends BaseAdapter
{
    /**
     * A 12-colour palette; list position i selects colors[i].
     */
    final DrawingActivity activity;
    int[]           colors;
    Context         context;

    public ColorSwatchAdapter(DrawingActivity activity, Context context)
    {
        // Note: the adapter stores an array of colors, the index of which corresponds to the user selection in
        // an Android dialog.  This index is internally translated into the corresponding color value which is
        //  returned through the calls to {@link #getItem(int)} and {@link #getItemId(int)}.
        super();
        this.activity = activity;
        colors          = new int[12];
        colors[0]       = Color.BLACK;
        colors[1]       = Color.BLUE;
        colors[2]       = Color.CYAN;
        colors[3]       = Color.DKGRAY;
        colors[4]       = Color.GRAY;
        colors[5]       = Color.GREEN;
        colors[6]       = Color.LTGRAY;
        colors[7]       = Color.MAGENTA;
        colors[8]       = Color.RED;
        // colors[9]       is left 0 (transparent)
        colors[10]      = Color.WHITE;
        colors[11]      = Color.YELLOW;
        this.context    = context;
	}
    @Override
    public int getCount()
    {
		return colors.length;
	}
    @Override
    public Object getItem(int position)
    {
		return colors[position];
	}
    @Override
    public long getItemId(int position)
    {
		// The colour itself serves as the id. Opaque colours are negative ints and stay negative
		// as longs: BLACK gives -16777216.
		return colors[position];
	}
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
		ImageView imageView;
		// Recycled views are reused; new ones get a 64-pixel minimum so every swatch can be
		// tapped.
		if (convertView == null)
        {
			imageView = new ImageView(context);
			imageView.setMinimumHeight(64);
			imageView.setMinimumWidth(64);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
		}
        else
        {
			imageView = (ImageView) convertView;
		}
        imageView.setImageDrawable(new ColorDrawable((Integer) getItem(position)));
        return imageView;
    }
}
