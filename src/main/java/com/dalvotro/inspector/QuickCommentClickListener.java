/*
 * Opens a Quick Comment dialog when its view is clicked. It inflates the edit layout and adds an
 * Ok button that passes the inflated view and the item to a QuickCommentConfirmListener, plus a
 * Cancel button with no listener.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvotro.reporter.report.Item;
import com.dalvotro.res.LayoutIds;

class QuickCommentClickListener implements
		android.view.View.OnClickListener
{

	private final LayoutInflater inflater;
	private final Item item;
	final ReportItemsFragment fragment;

	QuickCommentClickListener(ReportItemsFragment reportItemsFragment, LayoutInflater inflater, Item item)
	{
		super();
		this.fragment = reportItemsFragment;
		this.inflater = inflater;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		try
		{
			// The layout is inflated without a parent because setView places it in the dialog; any
			// failure while building the dialog is printed and nothing is shown.
			View dialogView = inflater.inflate(
					LayoutIds.dialog_edit_quick_comment, null);
			AlertDialog.Builder qcDialogBuilder = new AlertDialog.Builder(
					fragment.getActivity());
			qcDialogBuilder.setView(dialogView);
			qcDialogBuilder.setTitle("Quick Comment");
			qcDialogBuilder.setPositiveButton("Ok",
					new QuickCommentConfirmListener(this, dialogView, item));
			qcDialogBuilder.setNegativeButton("Cancel", null);
			qcDialogBuilder.create().show();

		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
