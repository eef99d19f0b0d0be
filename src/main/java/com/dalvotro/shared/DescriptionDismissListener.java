/*
 * Closes the description dialog opened by ItemDescriptionListener when its Ok button is pressed;
 * the stored listener is only held.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

class DescriptionDismissListener implements DialogInterface.OnClickListener {
	
		final ItemDescriptionListener itemListener;
		
		DescriptionDismissListener (ItemDescriptionListener itemListener) {
			this.itemListener = itemListener;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			dialog.dismiss();
		}
}
