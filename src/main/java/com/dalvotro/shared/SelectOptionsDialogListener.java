/*
 * Ok handler for the instructions dialog: it closes the dialog and, if the report list is still
 * empty, shows the select_options message as a toast with the new-report icon. The toast is placed
 * top-right and offset down by the action bar height.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;
import android.view.Gravity;

import com.dalvotro.inspector.ViewUtils;
import com.dalvotro.res.MenuIds;
import com.dalvotro.res.ResDrawable;

class SelectOptionsDialogListener implements DialogInterface.OnClickListener
{
	final MainActivity activity;

	SelectOptionsDialogListener(final MainActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
		if (activity.fileAdapter.isEmpty())
		{
			String message = activity.getResources().getString(MenuIds.select_options);
			ViewUtils.showGravityToast(activity, message, ResDrawable.ic_action_dark_checklist_new, 5, Gravity.TOP
					| Gravity.RIGHT, 0, ViewUtils.getActionBarHeight(activity));
		}
	}
}
