/*
 * Dismisses the overwrite prompt for a package import on NO, so nothing is extracted; the import
 * listener is only held.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

class ReportOverwriteCancelListener implements DialogInterface.OnClickListener {
		
		final ImportConfirmListener importListener;
		
		ReportOverwriteCancelListener (ImportConfirmListener importListener) {
			this.importListener = importListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
		}
}
