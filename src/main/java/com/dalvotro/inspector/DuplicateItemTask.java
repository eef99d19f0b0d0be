/*
 * Duplicates the item at the fragment's current itemPosition on a background thread. onPreExecute
 * holds a partial wake lock, shows an indeterminate progress dialog titled with the item's name
 * and switches the adapter into summary mode. onPostExecute undoes all three and then refreshes
 * the list.
 */
package com.dalvotro.inspector;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.res.MenuIds;

class DuplicateItemTask extends
		AsyncTask<Void, Void, Void>
{

	final ItemCommandClickListener parent;

	private WakeLock wakeLock;

	private ProgressDialog progressDialog;

	private final Item item;

	private final ItemsAdapter adapter;

	DuplicateItemTask(ItemCommandClickListener itemCommandClickListener,
			Item item, ItemsAdapter adapter)
	{
		super();
		this.parent = itemCommandClickListener;
		this.item = item;
		this.adapter = adapter;
	}

	@Override
	protected Void doInBackground(Void... params)
	{
		// The position is read from the fragment when the task runs, not taken from the item
		// field.
		this.adapter
				.duplicateItem(parent.fragment.itemPosition);
		return null;
	}

	@Override
	protected void onPreExecute()
	{
		String title = (String) parent.fragment
				.getText(MenuIds.app_name);
		// The title stays the app name when the item's name cannot be read.
		try
		{
			title = this.item.getName();
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		PowerManager powerManager = (PowerManager) parent.fragment.getActivity()
				.getSystemService(Context.POWER_SERVICE);
		this.wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				getClass().getName());
		wakeLock.acquire();
		this.progressDialog = ProgressDialog.show(
				parent.fragment.getActivity(), HtmlUtil.toSpanned(title),
				parent.fragment.getText(MenuIds.duplicating_item), true);
		this.adapter.setSummaryMode(true);
	}

	@Override
	protected void onPostExecute(Void result)
	{
		this.wakeLock.release();
		try
		{
			this.progressDialog.dismiss();
		} catch (Exception e)
		{
			// dismiss failures are ignored
		}
		// Summary mode is switched off before the refresh, so rows rebuilt by notifyDataSetChanged
		// already see it off.
		this.adapter.setSummaryMode(false);
		this.adapter.notifyDataSetChanged();
	}
}
