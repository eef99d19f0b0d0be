/*
 * Dispatches a click in a section's context menu to the matching action: open or expand,
 * duplicate, add, rename, move up or down, or delete. Add and rename build a second dialog whose
 * Ok handler (AddSectionListener or EditSectionListener) gets this listener to reach the activity;
 * delete asks for confirmation first. The position fields identify the navigator row the menu was
 * opened on.
 */
package com.dalvotro.inspector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.MenuIds;
import com.dalvotro.res.ResId;

import java.util.Map;

class SectionMenuListener implements DialogInterface.OnClickListener {

	final MainReportActivity activity;
	/**
	 * Raw map whose keys are menu ids; the clicked index picks a key in keySet order, so that
	 * order must match the order of the items shown.
	 */
	private final Map menuItems;
	private final int childPosition;
	private final int groupPosition;
	private final View view;

	SectionMenuListener(MainReportActivity activity, Map menuItems,
			int childPosition, int groupPosition, View view) {
		this.activity = activity;
		this.menuItems = menuItems;
		this.childPosition = childPosition;
		this.groupPosition = groupPosition;
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Integer contextId = (Integer) menuItems.keySet().toArray()[which];
		if (contextId == MenuIds.menu_section_open) {
			// A childPosition of -1 means a group row, which is expanded. Otherwise the child row
			// goes to onSectionSelected.
			if (-1 == childPosition) {
				activity.sectionsFragment.listView.expandGroup(groupPosition);
			} else {
				activity.onSectionSelected(view, false, groupPosition,
						childPosition);
			}
		} else if (contextId == MenuIds.menu_section_duplicate) {
			dialog.dismiss();
			activity.sectionsFragment.duplicateSection();
		} else if (contextId == MenuIds.menu_section_add) {
			dialog.dismiss();
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate(LayoutIds.dialog_new_section,
					null);
			// The parent given to AddSectionListener is the section selected when this menu is
			// clicked, not read again when Ok is pressed.
			Section section = activity.sectionsFragment.getSelectedSection();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setView(dialogView);
			builder.setTitle("Add Section");
			builder.setPositiveButton("Ok", new AddSectionListener(this,
					dialogView, section));
			// A null Cancel listener just closes the dialog through the default button behaviour.
			builder.setNegativeButton("Cancel", null);
			Dialog d = builder.create();
			d.show();
		} else if (contextId == MenuIds.menu_section_edit) {
			dialog.dismiss();
			LayoutInflater inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View dialogView = inflater.inflate(LayoutIds.dialog_edit_name, null);
			Section section = activity.sectionsFragment.getSelectedSection();
			EditText editText = (EditText) dialogView
					.findViewById(ResId.editText1);
			// The current name is shown with HTML tags stripped; if that fails, the error is
			// printed and the dialog still opens.
			try {
				editText.setText(HtmlUtil.stripTags(section.getName()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setView(dialogView);
			builder.setTitle("Edit Section");
			builder.setPositiveButton("Ok", new EditSectionListener(this,
					editText, section));
			builder.setNegativeButton("Cancel", null);
			Dialog d = builder.create();
			d.show();
		} else if (contextId == MenuIds.menu_section_moveup) {
			dialog.dismiss();
			// moveSelectedUp and moveSelectedDown return false when the section cannot move
			// further, which is reported with a short toast.
			if (!activity.sectionsFragment.moveSelectedUp()) {
				Toast.makeText(activity,
						"You are at the begining of the report sections",
						Toast.LENGTH_SHORT).show();
			}
		} else if (contextId == MenuIds.menu_section_movedown) {
			dialog.dismiss();
			if (!activity.sectionsFragment.moveSelectedDown()) {
				Toast.makeText(activity,
						"You are at the end of the report sections",
						Toast.LENGTH_SHORT).show();
			}
		} else if (contextId == MenuIds.menu_section_delete) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle("Confirm");
			// The message uses activity.sectionTitle with tags stripped; if stripping fails, the
			// dialog opens without a message.
			try {
				builder.setMessage("Are you sure you want to delete "
						+ HtmlUtil.stripTags(activity.sectionTitle)
						+ " ?\n"
						+ "(Note: Depending on section size, this can take a significant amount of time.\n"
						+ "Remember, empty sections will not be included in the report.)");
			} catch (Exception e) {
				e.printStackTrace();
			}
			builder.setPositiveButton("YES", new DeleteSectionConfirmListener(
					this));
			builder.setNegativeButton("NO", new DeleteSectionCancelListener(
					this));
			Dialog d = builder.create();
			d.show();
			// The menu is dismissed only after the confirmation is shown; both buttons get this
			// listener so they can reach the activity.
			dialog.dismiss();
		} else {
			// Any other id just closes the menu.
			dialog.dismiss();
		}
	}
}
