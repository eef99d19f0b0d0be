/*
 * Kinds of selection reported through SelectionListener's onSelect and onSelectWithState.
 */
package com.dalvotro.inspector;

public enum SelectionType {
	LIST_SELECTION,
	EDIT_SELECTION,
	DROPLIST_SELECTION,
	DETAILS_SELECTION,
	COMPLETE_SELECTION
};
