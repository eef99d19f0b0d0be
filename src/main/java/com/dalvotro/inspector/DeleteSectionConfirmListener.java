/*
 * Positive button of the delete-section confirmation: it dismisses the dialog, then has the
 * sections fragment delete its selected section.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class DeleteSectionConfirmListener implements DialogInterface.OnClickListener {

	final SectionMenuListener outer;

	DeleteSectionConfirmListener(SectionMenuListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		outer.activity.sectionsFragment.deleteSection();
	}
}
