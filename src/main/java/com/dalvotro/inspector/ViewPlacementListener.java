package com.dalvotro.inspector;

import android.view.View;

/**
 * Notified when a view has been placed. isMoved and the deltas describe the move.
 */
public interface ViewPlacementListener
{
	public void onViewPlaced( View v, boolean isMoved, int deltaX, int deltaY );
}
