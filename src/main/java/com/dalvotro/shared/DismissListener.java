/*
 * Cancel-button handler for the template chooser dialog; it closes the dialog and does nothing
 * else.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	DismissListener( final MainActivity activity )
	{
		this.activity = activity;
	}

	@Override
	public void onClick( DialogInterface dialog, int which )
	{
		dialog.dismiss();
	}
}
