/*
 * Handles Ok in the add-section dialog: it reads the typed name and the chosen radio button,
 * creates a section of that type in the current report, links it beside the selected section,
 * saves that section and refreshes the navigator. An empty name only shows a toast.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.dalvotro.reporter.report.Report.SECTION_TYPE;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.reporter.report.SectionList;
import com.dalvotro.res.ResId;

class AddSectionListener implements DialogInterface.OnClickListener {

	final SectionMenuListener outer;
	private final View dialogView;
	private final Section parentSection;

	AddSectionListener(SectionMenuListener outer, View dialogView,
			Section parentSection) {
		this.outer = outer;
		this.dialogView = dialogView;
		this.parentSection = parentSection;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = ((EditText) dialogView.findViewById(ResId.editText1))
				.getText().toString();
		if (name.length() == 0) {
			Toast.makeText(outer.activity, "Name is required", Toast.LENGTH_LONG)
					.show();
		} else {
			dialog.dismiss();
			// OVERVIEW is used when neither radio button is checked; radio2 is tested last, so
			// PAGE wins if both were checked.
			SECTION_TYPE sectionType = SECTION_TYPE.OVERVIEW;
			RadioButton button1 = (RadioButton) dialogView
					.findViewById(ResId.radio1);
			if (button1.isChecked()) {
				sectionType = SECTION_TYPE.SUBSECTION;
			}
			button1 = (RadioButton) dialogView.findViewById(ResId.radio2);
			if (button1.isChecked()) {
				sectionType = SECTION_TYPE.PAGE;
			}
			try {
				Section section = ReportManager.getInstance().getReport()
						.addSection(sectionType);
				section.setName(name);
				// A new subsection joins the selected overview's subsections, or, when a
				// subsection is selected, its parent's list, so it becomes a sibling.
				if (sectionType == SECTION_TYPE.SUBSECTION
						&& parentSection.getType() == SECTION_TYPE.OVERVIEW) {
					parentSection.getSubsections().addPart(section);
				}
				if (sectionType == SECTION_TYPE.SUBSECTION
						&& parentSection.getType() == SECTION_TYPE.SUBSECTION)
					parentSection.getParent().getSubsections().addPart(section);
				if (sectionType == SECTION_TYPE.OVERVIEW
						|| sectionType == SECTION_TYPE.PAGE) {
					// Overviews and pages go into the navigator list at the index of the selected
					// section, or of its parent when a subsection is selected.
					Section lookup = parentSection;
					if (parentSection.getType() == SECTION_TYPE.SUBSECTION) {
						lookup = parentSection.getParent();
					}
					// The navigator's own list, so that it shows the new section at once.
					SectionList list = outer.activity.navigator.sections;
					list.insertPart(list.indexOfPart(lookup), section);
				}
				parentSection.save();
				outer.activity.navigator.notifyDataSetChanged();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
