/*
 * Stores the text typed into the dialog's editText1 as the item's name. A new item is then added
 * to the fragment's section items, while an existing one is saved, and the items adapter is told
 * to redraw.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.EditText;

import com.dalvotro.reporter.report.Item;
import com.dalvotro.res.ResId;

class EditLabelClickListener implements OnClickListener
{

	private final View dialogView;
	private final Item item;
	final ReportItemsFragment fragment; 

	EditLabelClickListener(ReportItemsFragment reportItemsFragment, View dialogView,
			Item item)
	{
		super();
		fragment = reportItemsFragment;
		this.dialogView = dialogView;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The dialog closes before the work starts, so on failure it is already gone; any
		// exception is printed and the list is not refreshed.
		dialog.dismiss();
		try
		{
			EditText editText = (EditText) dialogView
					.findViewById(ResId.editText1);
			String title = editText.getText().toString();
			this.item.setName(title);
			// a new item is added to the subsection, an existing one is updated
			if (this.item.isNew())
			{
				this.fragment.section.getItems().addPart(this.item);
			} else
			{
				this.item.save();
			}

			fragment.itemsAdapter.notifyDataSetChanged();
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
}
