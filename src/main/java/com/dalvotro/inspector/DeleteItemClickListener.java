/*
 * Dialog button handler that closes its dialog and then deletes its item, but only when the item
 * is non-null and still new.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.dalvotro.reporter.report.Item;

class DeleteItemClickListener implements OnClickListener
{
	final ReportItemsFragment fragment;

	private final Item item;

	DeleteItemClickListener(ReportItemsFragment reportItemsFragment, Item item)
	{
		super();
		fragment = reportItemsFragment;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (this.item != null && this.item.isNew())
		{
			// A failed delete is printed, and the click still completes.
			try
			{
				this.item.delete();
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
