/*
 * Negative-button handler for the report-name prompt: it empties the name field and closes the
 * dialog, so no report is created.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;
import android.widget.EditText;

class ClearNameListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;
	private final EditText nameField;

	ClearNameListener(final MainActivity activity, final EditText nameField)
	{
		this.activity = activity;
		this.nameField = nameField;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		nameField.setText("");
		dialog.dismiss();
	}
}
