package com.dalvotro.inspector;

/**
 * Selection callback. onSelectWithState also reports whether moving up is possible.
 */
public interface SelectionListener {
	void onSelect(SelectionType selectionType, int groupPosition, int childPosition, int sectionIndex);

	void onSelectWithState(SelectionType selectionType, boolean canMoveUp, int groupPosition, int childPosition, int sectionIndex);
}
