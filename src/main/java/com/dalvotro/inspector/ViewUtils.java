/*
 * Static helpers for activities. One resolves the theme's action bar height in pixels. The other
 * shows a long toast with an optional icon beside its message, at a chosen screen position.
 */
package com.dalvotro.inspector;

import android.app.Activity;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvotro.res.AttrIds;

public class ViewUtils
{
	/*
	 * Get the action bar height in pixels, and adjust it into a display measurement
	 */
	public static int getActionBarHeight( Activity activity )
	{
		int nHeight = 0;
		TypedValue typedValue = new TypedValue();
		// From API 11 the platform actionBarSize attribute is read; older versions resolve the
		// app's own attribute instead. If the theme lacks the attribute, the result stays 0.
		if( android.os.Build.VERSION.SDK_INT >= 11 ) // Honeycomb
		{
			if( activity.getTheme().resolveAttribute( android.R.attr.actionBarSize, typedValue, true ) )
				nHeight = TypedValue.complexToDimensionPixelSize( typedValue.data, activity.getResources().getDisplayMetrics() );
		}
		else
		{
			if( activity.getTheme().resolveAttribute( AttrIds.actionBarSize, typedValue, true ) )
				nHeight = TypedValue.complexToDimensionPixelSize( typedValue.data, activity.getResources().getDisplayMetrics() );
		}
		return nHeight;
	}


	public static void showGravityToast( Activity activity, String message, int iconId, int iconGravity, int placement, int horizOffset, int vertOffset )
	{
		Toast t = Toast.makeText( activity, message, Toast.LENGTH_LONG );
		View v = t.getView();
		if( v != null )
		{
			TextView text = (TextView) v.findViewById( android.R.id.message );
			if( null != text )
			{
				// iconGravity picks the side of the message text that gets the icon. Any other
				// value adds no icon, but placement and offsets still apply.
				if( Gravity.RIGHT == iconGravity )
					text.setCompoundDrawablesWithIntrinsicBounds( 0, 0, iconId, 0 );
				else if( Gravity.LEFT == iconGravity )
					text.setCompoundDrawablesWithIntrinsicBounds( iconId, 0, 0, 0 );
				else if( Gravity.TOP == iconGravity )
					text.setCompoundDrawablesWithIntrinsicBounds( 0, iconId, 0, 0 );
				else if( Gravity.BOTTOM == iconGravity )
					text.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, iconId );
			}
		}
		t.setGravity( placement, horizOffset, vertOffset );
		t.show();
	}
}
