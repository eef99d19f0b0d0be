/*
 * Deletes the file at the stored list position once the user confirms, then reloads the adapter so
 * the list matches what is on disk.
 */
package com.dalvotro.shared;

import android.content.DialogInterface;

import java.io.File;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

		private final int position;
		final FileOptionSelectListener optionListener;
		
		DeleteConfirmListener (FileOptionSelectListener optionListener, int position) {
			this.optionListener = optionListener;
			this.position = position;
		}
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			
			// The position is resolved at click time, so it names whatever item the adapter holds
			// there at that moment.
			File chosen = optionListener.longClickListener.activity.fileAdapter.getItem(position);
			chosen.delete();
			optionListener.longClickListener.activity.fileAdapter.reload();
			dialog.dismiss();
		}
}
