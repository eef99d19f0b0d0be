/*
 * Answers the YES button of a delete confirmation by starting a DeleteItemTask for the item and
 * adapter captured at construction, then dismissing the dialog.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.dalvotro.reporter.report.Item;

class DeleteConfirmClickListener implements OnClickListener
{

	final ItemCommandClickListener parent;
	private final Item item;
	private final ItemsAdapter adapter;

	DeleteConfirmClickListener(ItemCommandClickListener itemCommandClickListener,
			Item item, ItemsAdapter adapter)
	{
		super();
		this.parent = itemCommandClickListener;
		this.item = item;
		this.adapter = adapter;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// execute returns at once, so the dialog closes while the task is still running.
		new DeleteItemTask(this, this.item, this.adapter).execute((Void[]) null);
		dialog.dismiss();
	}
}
