package com.dalvotro.inspector;

import android.view.View;

/**
 * Callback pair fired when dragging a list item starts and when it ends.
 */
public interface ItemDragListener {
	public void onItemDragStarted(View parent, int position, int index, int distance);
	public void onItemDragEnded(View view, int position, int fromHOffset, int toHOffset);
}
