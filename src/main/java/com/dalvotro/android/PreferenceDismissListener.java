package com.dalvotro.android;

import android.content.DialogInterface;

/**
 * Button listener holding a RegPreference; a click only dismisses the dialog it belongs to.
 */
class PreferenceDismissListener implements DialogInterface.OnClickListener 
{
	final RegPreference preference;
	
	PreferenceDismissListener(RegPreference preference)
	{
		this.preference = preference;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{	
		dialog.dismiss();
	}
}
