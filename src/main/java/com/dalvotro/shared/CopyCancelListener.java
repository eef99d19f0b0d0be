/*
 * Dismisses the copy dialog when its cancel button is pressed; the option listener that built the
 * dialog is held but not called.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

class CopyCancelListener implements DialogInterface.OnClickListener {

		final FileOptionSelectListener optionListener;
		
		CopyCancelListener (FileOptionSelectListener optionListener) {
			this.optionListener = optionListener;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
		}
}
