/*
 * Ok handler of the rename dialog: it stores the edited text as the section's name, saves the
 * section and refreshes the navigator.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;
import android.widget.EditText;

import com.dalvotro.reporter.report.Section;

class EditSectionListener implements DialogInterface.OnClickListener {

	private final Section section;
	private final EditText editText;
	final SectionMenuListener outer;

	EditSectionListener(SectionMenuListener outer, EditText editText,
			Section section) {
		this.outer = outer;
		this.editText = editText;
		this.section = section;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		String name = editText.getText().toString();
		// An empty name is not rejected here; if setName or save throws, the error is printed and
		// the navigator is not refreshed.
		try {
			section.setName(name);
			section.save();
			outer.activity.navigator.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
