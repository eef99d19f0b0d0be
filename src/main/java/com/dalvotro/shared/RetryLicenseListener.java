package com.dalvotro.shared;

import android.content.DialogInterface;
import android.widget.Toast;

import com.dalvotro.core.Settings;
import com.dalvotro.inspector.InspectorPreferences;
import com.dalvotro.res.MenuIds;

/**
 * Validate on the trial dialog. It passes the stored key to Settings.getInstance() and shows a toast.
 * The result is not checked here; the next onStart tests it again.
 */
class RetryLicenseListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	RetryLicenseListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		String message = activity.getResources().getString(MenuIds.retry_license);
		InspectorPreferences prefs = new InspectorPreferences(activity.prefs);
		Settings.getInstance().setValue(prefs.getInspectorKey());
		Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_LONG).show();
	}
}
