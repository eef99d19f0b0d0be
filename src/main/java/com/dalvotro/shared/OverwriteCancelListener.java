/*
 * Dismisses the overwrite prompt for a copied file on NO, leaving the existing file untouched; the
 * import listener is only held.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

class OverwriteCancelListener implements DialogInterface.OnClickListener {
		
		final ImportConfirmListener importListener;
		
		OverwriteCancelListener (ImportConfirmListener importListener) {
			this.importListener = importListener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
		}
}
