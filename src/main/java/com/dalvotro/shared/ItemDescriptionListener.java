/*
 * Shows the adapter's display name for a long-pressed item in a dialog with an Ok button; a null
 * or empty name shows nothing.
 */
package com.dalvotro.shared;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.dalvotro.inspector.FileListAdapter;

class ItemDescriptionListener implements AdapterView.OnItemLongClickListener {

	private final FileListAdapter adapter;
	final MainActivity activity;
	
	ItemDescriptionListener (MainActivity activity, FileListAdapter adapter) {
		this.activity = activity;
		this.adapter = adapter;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		
		String desc = adapter.getDisplayName(pos);
		if (desc != null && desc.length() > 0) {
			AlertDialog dlg = new AlertDialog.Builder(activity)
					.setMessage(desc)
					.setPositiveButton("Ok", new DescriptionDismissListener(this)).create();
			dlg.show();
		}
		// Returning false leaves the long press unconsumed, even when a dialog was shown.
		return false;
	}

}
