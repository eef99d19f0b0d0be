/*
 * Runs the expandable adapter's section duplication on a background thread behind a modal progress
 * dialog. onPreExecute takes a partial wake lock and shows the dialog, doInBackground calls
 * duplicateSection, and onPostExecute releases the lock, dismisses the dialog and refreshes the
 * list on the UI thread.
 */
package com.dalvotro.inspector;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.dalvotro.res.MenuIds;

class DuplicateSectionTask extends AsyncTask<Void, Void, Void>
{
	final ReportSectionsFragment	fragment;
	private ProgressDialog			progressDialog;
	private PowerManager.WakeLock	wakeLock;

	DuplicateSectionTask( ReportSectionsFragment fragment )
	{
		this.fragment = fragment;
	}

	protected Void duplicateSection( Void... params )
	{
		fragment.expandableAdapter.duplicateSection( false );
		return null;
	}
	
	protected void afterDuplicate( Void result )
	{
		wakeLock.release();
		try
		{
			progressDialog.dismiss();
		}
		catch( Exception ex )
		{}
		
		// redisplay
		fragment.expandableAdapter.notifyDataSetChanged();
	}

	@Override
	protected Void doInBackground( Void... params )
	{
		return duplicateSection( params );
	}


	@Override
	protected void onPostExecute( Void result )
	{
		afterDuplicate( result );
	}


	@Override
	protected void onPreExecute()
	{
		PowerManager pm = (PowerManager) fragment.getActivity().getSystemService( Context.POWER_SERVICE );
		wakeLock = pm.newWakeLock( PowerManager.PARTIAL_WAKE_LOCK, getClass().getName() );
		wakeLock.acquire();
		// The dialog is indeterminate and not cancelable, so the user cannot close it; only
		// afterDuplicate dismisses it.
		progressDialog = ProgressDialog.show( fragment.getActivity(), fragment.getText( MenuIds.app_name ), fragment.getText( MenuIds.duplicate_section ), true, false );
	}
}
