/*
 * Button listener for the activation failure alert that just dismisses the dialog it belongs to.
 */
package com.dalvotro.android;

import android.content.DialogInterface;

class ActivationDismissListener implements DialogInterface.OnClickListener 
{
	final ActivationTask task;
	
	ActivationDismissListener(ActivationTask task)
	{
		this.task = task;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) 
	{	
		dialog.dismiss();
	}
}
