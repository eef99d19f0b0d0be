/*
 * Dismisses the delete confirmation dialog on its NO button, so the chosen file stays untouched;
 * the option listener is held but not called.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {

		final FileOptionSelectListener optionListener;
		
		DeleteCancelListener (FileOptionSelectListener optionListener) {
			this.optionListener = optionListener;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
		}
}
