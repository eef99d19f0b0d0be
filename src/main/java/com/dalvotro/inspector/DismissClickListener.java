/*
 * Dialog button handler that, for whichever button was pressed, simply dismisses the dialog that
 * raised the click.
 */
package com.dalvotro.inspector;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final ItemCommandClickListener owner;

	DismissClickListener(ItemCommandClickListener owner) {
		this.owner = owner;
	}
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
