package com.dalvotro.inspector;

import android.view.View;

/**
 * Callback pair fired when a list item's row is selected and when its open button is clicked.
 */
public interface ItemRowListener {
	public void onRowSelected(View view, int sectionPosition, int subsectionPosition, int itemPosition);
	public void onRowOpened(View view, int sectionPosition, int subsectionPosition, int itemPosition);
}
