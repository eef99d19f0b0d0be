package com.dalvotro.inspector;

/**
 * Selection callback. onSelectWithState also reports whether the press was a long one.
 */
public interface SelectionListener {
	void onSelect(SelectionType selectionType, int sectionPosition, int subSectionPosition, int itemPosition);

	void onSelectWithState(SelectionType selectionType, boolean longPress, int sectionPosition, int subSectionPosition, int itemPosition);
}
