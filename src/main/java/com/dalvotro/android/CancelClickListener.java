/*
 * Button listener that cancels the clicked alert; inside onClick the name dialog means the
 * DialogInterface parameter, which shadows the field.
 */
package com.dalvotro.android;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener 
{
	final ImageSourceDialog dialog;
	
	CancelClickListener(ImageSourceDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{	
		dialog.cancel();
	}
}
