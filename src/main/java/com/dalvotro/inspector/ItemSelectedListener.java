/*
 * Keeps the adapter's selectedPosition in step with the list's current selection.
 * onNothingSelected leaves the last recorded position in place rather than resetting it to -1.
 */
package com.dalvotro.inspector;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
	final ItemsAdapter adapter;

	ItemSelectedListener(ItemsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		adapter.selectedPosition = position;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {
	}

}
