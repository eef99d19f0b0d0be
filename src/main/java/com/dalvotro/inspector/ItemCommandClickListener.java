/*
 * Runs the command picked from an item's command list. The picked row index becomes a command id
 * through the key order of the commands map, and that id is then dispatched to open, move up or
 * down, duplicate, edit, add or delete. Open and the moves use the fragment's current position
 * fields, while duplicate, edit and delete act on the item captured here. Delete opens a second
 * YES/NO dialog whose buttons have their own listeners.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.widget.Toast;

import com.dalvotro.reporter.report.Item;
import com.dalvotro.res.MenuIds;

import java.util.Map;

class ItemCommandClickListener implements OnClickListener
{

	private final Map<Integer, ? extends CharSequence> commands;
	private final ItemsAdapter adapter;
	private final Item item;
	final ReportItemsFragment fragment;

	ItemCommandClickListener(ReportItemsFragment reportItemsFragment, Map<Integer, ? extends CharSequence> commands,
			ItemsAdapter adapter, Item item)
	{
		super();
		fragment = reportItemsFragment;
		this.commands = commands;
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Index which is looked up in the map's key order, which only matches the shown rows if
		// the list was built from this same map's values in iteration order.
		int commandId = (Integer) this.commands
				.keySet().toArray()[which];
		if (commandId == MenuIds.menu_item_open)
		{
			dialog.dismiss();
			fragment.openItemActivity(fragment.sectionPosition,
					fragment.subsectionPosition, fragment.itemPosition);
		} 
		else if (commandId == MenuIds.menu_item_moveup)
		{
			dialog.dismiss();
			// moveItemUp returns false when no move happened, and that case is reported to the
			// user as being at the start of the list.
			if (!this.adapter
					.moveItemUp(fragment.itemPosition))
			{
				Toast.makeText(fragment.getActivity(),
						"You are at the begining of the items",
						Toast.LENGTH_SHORT).show();
			}
		} else if (commandId == MenuIds.menu_item_movedown)
		{
			dialog.dismiss();
			if (!this.adapter
					.moveItemDown(fragment.itemPosition))
			{
				Toast.makeText(fragment.getActivity(),
						"You are at the end of the items",
						Toast.LENGTH_SHORT).show();
			}
		} else
		{
			if (commandId == MenuIds.menu_item_duplicate)
			{
				new DuplicateItemTask(this, item, adapter).execute((Void[]) null);
				dialog.dismiss();
			}
			if (commandId == MenuIds.menu_item_edit)
			{
				dialog.dismiss();
				fragment.showItemDialog(item);
			} else
			{
				if (commandId == MenuIds.menu_item_add)
				{
					dialog.dismiss();
					fragment.addNewItem();
				}
				if (commandId == MenuIds.menu_item_delete)
				{
					AlertDialog.Builder deleteItemAlertBuilder = new AlertDialog.Builder(
							fragment.getActivity());
					deleteItemAlertBuilder.setTitle("Confirm");
					try
					{
						deleteItemAlertBuilder.setMessage("Are you sure you want to delete "
								+ item.getName() + " ?");
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					deleteItemAlertBuilder.setPositiveButton("YES",
							new DeleteConfirmClickListener(this, item, adapter));
					deleteItemAlertBuilder.setNegativeButton("NO",
							new DismissClickListener(this));
					AlertDialog deleteDlg = deleteItemAlertBuilder.create();
					deleteDlg.setCanceledOnTouchOutside(true);
					deleteDlg.show();
				}
				// Every command that reaches this branch, delete included, closes the command
				// dialog here; the delete confirmation is a separate dialog and stays open.
				dialog.dismiss();
			}
		}
	}
}
