/*
 * Cancels the linked DownloadTask, allowing interruption, when the user cancels its progress
 * dialog.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener
{
	final DownloadTask	task;
	
	DownloadCancelListener( DownloadTask task )
	{
		this.task = task;
	}
	

	@Override
	public void onCancel( DialogInterface dialog )
	{
		task.cancel( true );
	}
}
