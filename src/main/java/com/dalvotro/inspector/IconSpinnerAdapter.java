/*
 * Spinner adapter whose drop-down rows show each label with a leading icon, while the closed
 * spinner shows only the icon for the selected position. Icons are resolved from resource ids into
 * a static array shared by all instances. Only the first constructor call fills it, so later
 * instances reuse those icons whatever iconIds they pass. Icon indexes must line up with item
 * positions.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

/*
 * This adapter is used for a spinner whose text rows has a leading icon.
 */
public class IconSpinnerAdapter extends ArrayAdapter
{
	static Drawable[]	icons	= null;

	IconSpinnerAdapter( Context context, String[] objects, int[] iconIds )
	{
		super( context, LayoutIds.row_icon_spinner, objects );
		// load icons once
		if( null == icons )
		{
			icons = new Drawable[iconIds.length];
			// A zero resource id leaves that row without an icon.
			for( int i = 0;  i < iconIds.length;  i++ )
			{
				// load the drawable
				if( 0 == iconIds[i] )
					icons[i] = null;
				else
					icons[i] = context.getResources().getDrawable( iconIds[i] );
			}
		}
	}
	
	public View getSpinnerView( int position, View convertView, ViewGroup parent )
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE );
		// A new row is inflated on every call, because convertView is ignored here.
		View row = inflater.inflate( LayoutIds.row_icon_spinner, parent, false );
		TextView label = (TextView) row.findViewById( ResId.text );
		label.setText( (CharSequence) getItem( position ) );;
		label.setCompoundDrawablesWithIntrinsicBounds( icons[position], null, null, null );
		return row;
	}
	
	
	@Override
	public View getDropDownView( int position, View convertView, ViewGroup parent )
	{
		return getSpinnerView( position, convertView, parent );
	}


	@Override
	public View getView( int position, View convertView, ViewGroup parent )
	{
		ImageView iv = (ImageView)convertView;
		
		// Reuses convertView only when it is an ImageView.
		if( convertView == null || !( convertView instanceof ImageView ) )
			iv = new ImageView( getContext() );
		
		// show the leading icon only
		iv.setImageDrawable( icons[position] );

		return iv;
	}
	
}
