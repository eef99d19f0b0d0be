/*
 * Deletes one item from an ItemsAdapter on a background thread while a progress dialog titled with
 * the item's name and a partial wake lock cover the work. onPreExecute takes the lock, shows the
 * dialog and turns the adapter's summary mode on. doInBackground then removes the entry.
 * onPostExecute releases the lock, dismisses the dialog, turns summary mode off and refreshes the
 * adapter.
 */
package com.dalvotro.inspector;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;

import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.res.MenuIds;

/**
 * Shows a "Deleting item" progress dialog while the item is deleted in the
 * background.
 */
class DeleteItemTask extends AsyncTask<Void, Void, Void> {
	final DeleteConfirmClickListener owner;
    private final Item item;    
    private final ItemsAdapter adapter;
    private ProgressDialog progressDialog;
	private PowerManager.WakeLock wakeLock;
	
	DeleteItemTask(DeleteConfirmClickListener owner, Item item, ItemsAdapter adapter) {
		this.owner = owner;
		this.item = item;
		this.adapter = adapter;
	}

	protected Void deleteItem(Void... vs) {
		// The position deleted comes from the owning fragment; the item field is only used for the
		// dialog title.
		adapter.deleteItem(owner.parent.fragment.itemPosition);
		return null;
	}
	
	@Override
	protected Void doInBackground(Void... params) {
		return deleteItem(params);
	}
	
	protected void finishDelete(Void v) {
		// Runs on the UI thread; a failing dismiss is swallowed so the adapter is still reset and
		// refreshed.
		wakeLock.release();
		try {
			progressDialog.dismiss();
			
		} catch (Exception e) {
		}
		adapter.setSummaryMode(false);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPostExecute(Void v) {
		finishDelete(v);
	}

	@Override
	protected void onPreExecute() {
		// The app name is the fallback title when getName throws.
		String s = (String) owner.parent.fragment.getText(MenuIds.app_name);
		try { // Show item name if possible
			s = item.getName();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		PowerManager powerManager = (PowerManager) owner.parent.fragment.getActivity().getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
		wakeLock.acquire();
		progressDialog = ProgressDialog.show(owner.parent.fragment.getActivity(), HtmlUtil.toSpanned(s), 
				owner.parent.fragment.getText(MenuIds.deleting_item), true);                  
		adapter.setSummaryMode(true);
	}
}
