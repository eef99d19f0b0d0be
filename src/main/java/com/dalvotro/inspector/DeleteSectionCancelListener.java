/*
 * Negative button of the delete-section confirmation; it only dismisses the dialog, so no section
 * is deleted.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class DeleteSectionCancelListener implements DialogInterface.OnClickListener {

	final SectionMenuListener outer;

	DeleteSectionCancelListener(SectionMenuListener outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
