/*
 * Opens the quick-comment command list when a list entry is long-pressed. The commands map is read
 * from the qc_commands resource array, and its values become the dialog rows. The pressed position
 * goes to a QcCommandClickListener, so a later pick acts on that entry.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.dalvotro.android.ResourceUtil;
import com.dalvotro.res.ArrayIds;

import java.util.Map;

class QcCommandsLongClickListener implements OnItemLongClickListener
{
	final ReportItemsFragment fragment;

	QcCommandsLongClickListener(ReportItemsFragment reportItemsFragment)
	{
		fragment = reportItemsFragment;
	}

	@Override
	public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
	{
		Map<Integer, ? extends CharSequence> commands = ResourceUtil
				.readResourceMap(fragment.getResources(),
						ArrayIds.qc_commands);
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.fragment.getActivity());
		builder.setItems(commands.values().toArray(new CharSequence[0]),
				new QcCommandClickListener(this, commands, position));
		AlertDialog dlg = builder.create();
		dlg.show();
		// Returning true marks the long press as consumed.
		return true;
	}
}
