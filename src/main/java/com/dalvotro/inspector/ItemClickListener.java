/*
 * Records a tapped list row as the adapter's selectedPosition, the same shared field that onClick
 * and onItemSelected in ItemsAdapter also set.
 */
package com.dalvotro.inspector;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
	final ItemsAdapter adapter;

	ItemClickListener(ItemsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		adapter.selectedPosition = position;
	}

}
