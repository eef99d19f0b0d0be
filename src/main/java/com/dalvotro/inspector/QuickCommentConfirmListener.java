/*
 * The label is checked before anything is created, and an empty one only shows a toast. Otherwise
 * the comment is tied to the report currently held by ReportManager, and a failure at any step is
 * printed after the dialog has been dismissed.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.QuickComment;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.res.ResId;

import java.util.Objects;

/**
 * Builds a quick comment from the dialog's label and value fields. It attaches the comment to both
 * the item and the fragment's quick comments adapter.
 */
class QuickCommentConfirmListener implements OnClickListener
{
	final QuickCommentClickListener parent;

	private final View dialogView;

	private final Item item;

	QuickCommentConfirmListener(QuickCommentClickListener parent, View dialogView,
			Item item)
	{
		super();
		this.parent = parent;
		this.dialogView = dialogView;
		this.item = item;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		EditText editText = (EditText) dialogView.findViewById(ResId.editText1);
		String name = editText.getText().toString();
		if (name.length() == 0)
		{
			Toast.makeText(parent.fragment.getActivity(), "Label is required", Toast.LENGTH_LONG).show();
		} else
		{
			dialog.dismiss();
			try
			{
				// requireNonNull throws when no report is loaded, which lands in the catch and
				// adds nothing.
				QuickComment quickComment = new QuickComment(Objects.requireNonNull(ReportManager
						.getInstance().getReport()));
				quickComment.setName(name);

				editText = (EditText) dialogView
						.findViewById(ResId.editText2);
				String value = editText.getText().toString();
				// An empty value falls back to the label, so a label of "Wet" with no text stores
				// "Wet" as both the name and the text.
				if (value.length() == 0)
					value = quickComment.getName();
				quickComment.setText(value);
				// The item's list is updated first, so if that throws, the adapter never shows the
				// comment.
				item.getQuickComments().addPart(quickComment);
				this.parent.fragment.quickCommentsAdapter.addItem(quickComment);
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}
}
