package com.dalvotro.inspector;

import android.content.DialogInterface;

import com.dalvotro.reporter.report.QuickComment;
import com.dalvotro.res.MenuIds;

import java.util.Map;

/**
 * Handles the quick-comment menu; only the delete command acts.
 */
class QcCommandClickListener implements android.content.DialogInterface.OnClickListener
{

	private final Map<Integer, ? extends CharSequence> commands;
	private final int position;
	
	final QcCommandsLongClickListener parent; 

	QcCommandClickListener(QcCommandsLongClickListener parent, Map<Integer, ? extends CharSequence> commands, int position)
	{
		super();
		this.parent = parent;
		this.commands = commands;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		int commandId = (Integer) this.commands
				.keySet().toArray()[which];
		if (commandId == MenuIds.menu_qc_delete)
		{
			dialog.dismiss();
			// Uses the position captured when the menu opened, not a fresh lookup. The comment
			// leaves the quick comments adapter's list before it is deleted.
			QuickComment quickComment = (QuickComment)
		parent.fragment.quickCommentsAdapter.removeAt(position);
			try
			{
				// A failed delete is printed.
				quickComment.delete();
			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
}
