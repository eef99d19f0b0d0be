/*
 * On a long press of its view, shows the commands for when no item is selected, read as a map from
 * the items_commands_noselection resource array. The map's values become the rows, and the same
 * map goes to NoSelectionCommandClickListener so that a pick maps back to its id.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.dalvotro.android.ResourceUtil;
import com.dalvotro.res.ArrayIds;

import java.util.Map;

class ReportItemsLongClickListener implements OnLongClickListener
{
	final ReportItemsFragment fragment;

	ReportItemsLongClickListener(ReportItemsFragment reportItemsFragment)
	{
		fragment = reportItemsFragment;
	}

	@Override
	public boolean onLongClick(View view)
	{
		Map<Integer, ? extends CharSequence> commands = ResourceUtil
				.readResourceMap(fragment.getResources(), ArrayIds.items_commands_noselection);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				fragment.getActivity());
		builder.setItems(commands.values().toArray(new CharSequence[0]),
				new NoSelectionCommandClickListener(this, commands));
		AlertDialog dlg = builder.create();
		dlg.show();
		// Returning true marks the long press as handled.
		return true;
	}
}
