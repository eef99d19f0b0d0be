/*
 * Handles the command list shown when no item is selected. The clicked index becomes a command id
 * through the map's key order, and only the add command acts, by dismissing the dialog and asking
 * the fragment to add a new item.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import com.dalvotro.res.MenuIds;

import java.util.Map;

class NoSelectionCommandClickListener implements OnClickListener
{

	private final Map<Integer, ? extends CharSequence> commands;
	
	final ReportItemsLongClickListener parent;

	NoSelectionCommandClickListener(ReportItemsLongClickListener parent, Map<Integer, ? extends CharSequence> commands)
	{
		super();
		this.parent = parent;
		this.commands = commands;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if ((Integer)this.commands
			.keySet().toArray()[which] == MenuIds.menu_item_add)
		{
			dialog.dismiss();
			parent.fragment.addNewItem();
		}
	}
}
