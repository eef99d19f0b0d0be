/*
 * Ok handler for the trial-mode dialog: it closes the dialog, then calls showInstructionsDialog,
 * which may still decide to show nothing.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

class InstructionsDismissListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	InstructionsDismissListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		activity.showInstructionsDialog();
	}
}
