/*
 * Modes FileComparator sorts by: newest first, or name ascending or descending.
 */
package com.dalvotro.inspector;

enum SortOrder
{
	modified_date, ascending, descending
}
