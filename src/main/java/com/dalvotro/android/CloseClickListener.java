/*
 * Close-button listener for AlertHelper alerts; a click cancels the dialog.
 */
package com.dalvotro.android;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener 
{

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{	
		dialog.cancel();
	}
}
