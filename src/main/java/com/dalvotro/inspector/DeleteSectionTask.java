/*
 * Removes the section selected in a ReportSectionsFragment's expandable adapter on a background
 * thread, behind a non-cancelable progress dialog and a partial wake lock. onPreExecute takes the
 * lock and shows the dialog, doInBackground deletes without notifying, and onPostExecute releases
 * the lock, dismisses the dialog and notifies the adapter.
 */
package com.dalvotro.inspector;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.dalvotro.res.MenuIds;

class DeleteSectionTask extends AsyncTask<Void, Void, Void> {
	final ReportSectionsFragment fragment;
    private ProgressDialog progressDialog;
	private PowerManager.WakeLock wakeLock;
	
	DeleteSectionTask(ReportSectionsFragment fragment) {
		this.fragment = fragment;
	}
	
	protected Void deleteSectionInBackground(Void... vs) {
		// Passing false keeps deleteSelection from calling notifyDataSetChanged on the worker
		// thread; finishDelete does it on the UI thread instead.
		fragment.expandableAdapter.deleteSelection(false);
		return null;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return deleteSectionInBackground(params);
	}
	
	protected void finishDelete(Void v) {
		wakeLock.release();
		try {
			progressDialog.dismiss();
		} catch (Exception e) {
		}
		fragment.expandableAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onPostExecute(Void v) {
		finishDelete(v);
	}

	@Override
	protected void onPreExecute() {
		PowerManager powerManager = (PowerManager) fragment.getActivity().getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wakeLock.acquire();
		progressDialog = ProgressDialog.show(fragment.getActivity(), fragment.getText(MenuIds.app_name), 
				fragment.getText(MenuIds.delete_section), true, false);
	}
}
