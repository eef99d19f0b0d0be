/*
 * Shows a modal alert with the system warning icon, the given title and message, and a Close
 * button that cancels it.
 */
package com.dalvotro.android;

import android.app.AlertDialog;
import android.content.Context;

public class AlertHelper 
{
	public static void showAlert(Context context, String message, String title)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setIcon(android.R.drawable.ic_dialog_alert);
		builder.setPositiveButton("Close",  new CloseClickListener());
		
		AlertDialog alert = builder.create();
		alert.show();
	}
}
