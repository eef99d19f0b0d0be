/*
 * Ok handler for the missing-company prompt: it closes the prompt and opens the app preferences
 * screen with request code 1, the same code the settings menu item uses.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalvotro.inspector.AppPreferencesActivity;

class OpenSettingsListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	OpenSettingsListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		Intent intent = new Intent(activity, AppPreferencesActivity.class);
		activity.startActivityForResult(intent, 1);
	}
}
