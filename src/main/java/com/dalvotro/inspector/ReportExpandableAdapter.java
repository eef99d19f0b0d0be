/*
 * Presents a Report in an ExpandableListView and edits it through the current selection. Group
 * positions below fixedItems.length show the fixed parts; later groups are top-level sections at
 * groupPosition minus that count, and their children are subsections, shifted by one when
 * showOverview adds a leading Overview row. setSelection or selectView stores the selected group
 * and child, with child -1 meaning the group itself, and the delete, duplicate, move and
 * getSelectedSection methods act on it. The section list is cached from the report and reread on
 * each notify call; failures are printed and yield null, zero or no change.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.ClientDetails;
import com.dalvotro.reporter.report.ExternalPart;
import com.dalvotro.reporter.report.Report;
import com.dalvotro.reporter.report.Report.SECTION_FLAG_TYPE;
import com.dalvotro.reporter.report.ReportDetails;
import com.dalvotro.reporter.report.ReportPart;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.reporter.report.SectionList;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.MenuIds;
import com.dalvotro.res.ResColor;
import com.dalvotro.res.ResDrawable;
import com.dalvotro.res.ResId;

/**
 * ExpandableListView adapter for a report: the fixed items come first,
 * followed by the report's sections.
 */
public class ReportExpandableAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Cached from report.getSections(); while null, group and child counts are 0, getItem and
	 * getGroup return null and ids are -1.
	 */
	SectionList sections = null;
	Report report = null;
	/**
	 * Selected row in adapter coordinates: the group includes the fixed-item offset, the child
	 * includes the Overview row when shown, and a child of -1 selects the group itself.
	 */
	int groupPosition;
	int childPosition;
	View selectedView = null;
	Drawable indicator = null;
	/**
	 * Background for non-fixed groups that have no children, read once from resources.
	 */
	int notImportantColor;
	private static final int[] EMPTY_STATE = new int[] {};
	private static final int[] STATE_EXPANDED = new int[] { android.R.attr.state_expanded };
	/**
	 * Indexed by getGroupView: entry 0 for a collapsed group, entry 1 (state_expanded) for an
	 * expanded one.
	 */
	private static final int[][] STATE_SETS = new int[][] {
			EMPTY_STATE, STATE_EXPANDED
	};
	/**
	 * Parts listed ahead of all sections; their count is the offset between group positions and
	 * section indices.
	 */
	ReportPart[] fixedItems;
	/**
	 * When true, each group with subsections gets a leading Overview child, so the data child
	 * index is the adapter child index minus one.
	 */
	private boolean showOverview;

	ReportExpandableAdapter(Context context, 
			boolean showOverview,
			Report report, 
			ReportPart... items) {
		this.context = context;
		this.fixedItems = items;
		this.showOverview = showOverview;
		// setReport leaves sections null if the report can't list its sections, and the adapter
		// then shows no rows at all.
		setReport(report);
		notImportantColor = context.getResources().getColor(ResColor.RowNotImportant);
	}

	private void setReport(Report report) {
		this.report = report;
		try {
			sections = report.getSections();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public ReportPart getItem(int index) {
		ReportPart part = null;
		try {
			// With no section list even fixed items resolve to null. Example with two fixed items:
			// index 1 is fixedItems[1], index 3 is section part 3 - 2 = 1.
			if (null != sections) {
				if (this.fixedItems.length > index) {
					part = this.fixedItems[index];
				} else {
					part = sections.getPart(index - 
							this.fixedItems.length);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return part;
	}

	/**
	 * Sets the selected group and child position.
	 */
	public void setSelection(int groupIndex, int childIndex) {
		this.groupPosition = groupIndex;
		this.childPosition = childIndex;
		// Notifying redraws the rows so getChildView can move the activated background to the new
		// selection.
		this.notifyDataSetChanged();
	}
	
	/**
	 * Selects the given view at the given group and child position.
	 */
	void selectView(View view, int groupIndex, int childIndex) {
		this.groupPosition = groupIndex;
		this.childPosition = childIndex;
		this.selectedView = view;
		this.notifyDataSetChanged();
	}

	/**
	 * Removes the selected section from its parent section, or from the
	 * report if it is a top-level section.
	 */
	public void deleteSelection(boolean notifyChange) {
		try {
			// Only groups past the fixed items are edited. Example with two fixed items and
			// showOverview: group 3, child 2 removes subsection 1 of section 1; group 3, child -1
			// removes section 1 itself.
			if (-1 != groupPosition && 
					groupPosition > this.fixedItems.length-1 &&
					-1 != childPosition) {
				Section parent = (Section) getItem(groupPosition);
				if (null != parent) {
					Section section = parent.getSubsections().getPart(
							(isShowOverview())?childPosition-1:childPosition);  
					parent.getSubsections().removePart(section);
				}
			} else if (-1 != groupPosition &&
					groupPosition > this.fixedItems.length-1) {
				// Top-level section
				Section section = (Section) getItem(groupPosition);
				sections.removePart(section);
			}
			// Callers off the UI thread pass false and notify later, as DeleteSectionTask does.
			if (notifyChange) { 
				this.notifyDataSetChanged(); 
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public boolean isShowOverview() {
		return this.showOverview;
	}
	
	/**
	 * Matches by UUID rather than by reference, so a different object with a fixed part's UUID
	 * also counts as fixed.
	 */
	boolean isFixedItem(ReportPart part) {
		boolean result = false;
		for (ReportPart fixedPart : fixedItems) {
			if (fixedPart.getUuid().equals(part.getUuid())) {
				result = true;
				break;
			}
		}
		return result;
	}

	public int getChildPosition() {
		return childPosition;
	}

	/**
	 * Example with two fixed items: list position 5 maps to section 3; positions of fixed items
	 * give negative results.
	 */
	public int toSectionIndex(int listPosition) {
		return listPosition - this.fixedItems.length;
	}

	/**
	 * Inserts a copy of the selected section at its position.
	 */
	public void duplicateSection(boolean notifyChange) {
		try {
			// Same branch rules as deleteSelection; the copy is inserted at the selection's own
			// data index, and groupPosition and childPosition are left unchanged.
			if (-1 != groupPosition && 
					groupPosition > this.fixedItems.length-1 &&
					-1 != childPosition) {
				Section parent = (Section) getItem(groupPosition);
				if (null != parent) {
					Section section = parent.getSubsections().getPart(
							(isShowOverview())?childPosition-1:childPosition);  
					parent.getSubsections().insertPart((isShowOverview())?childPosition-1:childPosition, section.copy());
				}
			} else if (-1 != groupPosition &&
					groupPosition > this.fixedItems.length-1) {
				// Top-level section
				Section section = (Section) getItem(groupPosition);
				// groupPosition minus the fixed-item count is the top-level section index, e.g. 4
				// - 2 = 2.
				sections.insertPart(groupPosition - this.fixedItems.length, section.copy());
			}
			if (notifyChange) { 
				this.notifyDataSetChanged(); 
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Section index of the selected group; negative while a fixed item is selected, e.g. -1 for
	 * group 1 with two fixed items.
	 */
	public int getGroupIndex() {
		return groupPosition - this.fixedItems.length;
	}

	/**
	 * Inverse of toAdapterChildIndex: with showOverview, adapter child 3 is subsection 2 and the
	 * Overview row, child 0, maps to -1.
	 */
	public int toDataChildIndex(int adapterChildIndex) {
		return (isShowOverview())?adapterChildIndex-1:adapterChildIndex;  
	}

	/**
	 * Same mapping as toDataChildIndex, applied to the stored selection.
	 */
	public int getDataChildIndex() {
		return (isShowOverview())?childPosition-1:childPosition;  
	}

	/**
	 * Inverse of toSectionIndex: section 0 sits at group fixedItems.length.
	 */
	public int toGroupPosition(int listPosition) {
		return listPosition + this.fixedItems.length;
	}

	/**
	 * Returns whatever SectionList.movePartUp reports, and notifies even when nothing moved; the
	 * selection fields do not follow the moved section.
	 */
	public boolean moveSelectedUp() {
		boolean moved = false;
		try {
			if (-1 != groupPosition && 
					groupPosition > this.fixedItems.length-1 &&
					-1 != childPosition) {
				Section parent = (Section) getItem(groupPosition);
				if (null != parent) {		
					moved = parent.getSubsections().movePartUp(
							(isShowOverview())?childPosition-1:childPosition);
				}
			} else if (-1 != groupPosition &&
					groupPosition > this.fixedItems.length-1) {
				// Top Level Section
				moved = sections.movePartUp(
						toSectionIndex(groupPosition));
			}
			this.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return moved;
	}

	public int toAdapterChildIndex(int sectionIndex) {
		return (isShowOverview())?sectionIndex+1:sectionIndex;
	}

	/**
	 * Mirror of moveSelectedUp using movePartDown; false when a fixed item or no group is
	 * selected, or the move throws.
	 */
	public boolean moveSelectedDown() {
		boolean moved = false;
		try {
			if (-1 != groupPosition && 
					groupPosition > this.fixedItems.length-1 &&
					-1 != childPosition) {
				Section parent = (Section) this.getItem(groupPosition);
				if (null != parent) {		
					moved = parent.getSubsections().movePartDown(
							(isShowOverview())?childPosition-1:childPosition);
				}
			} else if (-1 != groupPosition &&
					groupPosition > this.fixedItems.length-1) {
				// Top Level Section
				moved = sections.movePartDown(
						toSectionIndex(groupPosition));
			}
			this.notifyDataSetChanged();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return moved;
	}
	
	/**
	 * Returns null for a fixed item, a group of -1, a missing section list or a failed lookup.
	 */
	public Section getSelectedSection() {
		try {
			if (-1 != groupPosition &&
					groupPosition > this.fixedItems.length-1 &&
					-1 != childPosition) {
				Section parent = (Section) this.getItem(groupPosition);
				if (null != parent) {
					return parent.getSubsections().getPart(
							(isShowOverview())?childPosition-1:childPosition);
				}
			} else if (-1 != groupPosition &&
					groupPosition > this.fixedItems.length-1) {
				return (Section) this.getItem(groupPosition);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	
	// ExpandableListAdapter Implementation
	public Object getChild(int groupPosition, int childPosition) {
		// Child rows exist only under sections; an ExternalPart group yields null, and the adapter
		// child index is converted to a data index before the lookup.
		ReportPart child = null;
		try {
			if (null == sections) {
			} else {
				ReportPart group = getItem(groupPosition);
				if (group instanceof ExternalPart) {
					// Is a fixed item, so no child nodes
				} else {
					Section section = (Section) group;
					child = section.getSubsections().getPart(toDataChildIndex(childPosition));
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return child;
	}

	public long getChildId(int groupPosition, int childPosition) {
		// Ids repeat across groups: child 0 of every group has id 0.
		return (null == sections) ? -1 : childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isExpanded, View convertView, ViewGroup parent) {
		// Rows are recycled: a new row is inflated only when the list passes none, and its views
		// are cached in a ViewHolder under the section_key_id tag.
		if (null == convertView) {
			LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(LayoutIds.row_report_subsection, null);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag(ResId.section_key_id);
		if (null == holder) {
			holder = new ViewHolder(this);
			convertView.setTag(ResId.section_key_id, holder);
			// Save the views for this holder
			holder.title = (TextView) convertView.findViewById(android.R.id.text1);
			holder.indicator = convertView.findViewById(ResId.explist_indicator);
			holder.summary = (TextView) convertView.findViewById(ResId.textView1);
			holder.checkmark = (ImageView) convertView.findViewById(ResId.checkmark_indicator);
		}
		// Refresh holder data to reflect current view
		holder.groupPosition = groupPosition;
		holder.childPosition = childPosition;
		// Initialize view in case we are reusing from a selected parent
		convertView.setBackgroundColor(Color.WHITE);
		// The checkmark starts hidden and is shown again below only for a completed subsection.
		holder.checkmark.setVisibility(View.GONE);
		// With showOverview, child 0 is the Overview row and the rest are subsections offset by
		// one: child 1 shows subsection 0.
		if (this.showOverview && 0 == childPosition) {
			holder.title.setText("Overview");
			// The overview row gets its own background color
			convertView.setBackgroundColor(
					context.getResources().getColor(ResColor.RowNotImportant));
		} else {
			Section group = (Section) getItem(groupPosition);
			if (null != group) {
				try {
					Section section = group.getSubsections().getPart(
							(isShowOverview())?childPosition-1:childPosition);
					if (null != section) {
						if (null != holder.title)
							holder.title.setText(section.getTitle());
						if (section.getFlagType() == SECTION_FLAG_TYPE.COMPLETED) {
							holder.checkmark.setVisibility(View.VISIBLE);
						} else {
							holder.checkmark.setVisibility(View.GONE);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}							
			}
		}
		// The highlight is applied last so it overrides the white or Overview background set
		// above.
		if (groupPosition == this.groupPosition && childPosition == this.childPosition) {
			convertView.setBackgroundResource(ResDrawable.apptheme_list_activated_holo);
		}
		return convertView;
	}

	/**
	 * Example: three subsections with showOverview give 4 rows; a section without subsections
	 * gives 0, so no lone Overview row appears. ExternalPart groups and a missing section list
	 * also give 0.
	 */
	public int getChildrenCount(int groupPosition) {
		int count = 0;
		if (null == sections) {
		} else {
			ReportPart group = getItem(groupPosition);
			if (group instanceof ExternalPart) {
				// No nodes for these fixed item sections
			} else {
				try {
					Section section = (Section) group;
					count = section.getSubsections().size();
					// One more entry for the overview row if there are child nodes
					if (count > 0 && this.showOverview)
						count += 1;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return count;
	}

	public Object getGroup(int groupPosition) {
		return (null == sections) ? null : getItem(groupPosition);
	}

	public int getGroupCount() {
		// While sections is null the count is 0, so the fixed items are hidden too. Example: two
		// fixed items and five sections give 7 groups.
		int count = 0;
		try {
			if (null != sections) {
				int sectionCount = sections.size();
				count = this.fixedItems.length + sectionCount;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}		
		return count;
	}

	public long getGroupId(int groupPosition) {
		return (null == sections) ? -1 : groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Without a section list or a report no row is built and null is returned.
		if (null == sections) {
			convertView = null;
		} else if (null == report) {
			convertView = null;
		} else {
			boolean hasChildren = (getChildrenCount(groupPosition) != 0);
			if (null == convertView) {
				LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(LayoutIds.row_report_section, null);
			}
			// Initialize view as it may be reused from another selection
			convertView.setBackgroundColor(Color.WHITE);
			ViewHolder holder = (ViewHolder) convertView.getTag(ResId.section_key_id);
			if (null == holder) {
				// Create the view holder of row the first time 
				holder = new ViewHolder(this);
				// Use the holder to cache handles to the views
				convertView.setTag(ResId.section_key_id, holder);
				// Save the views for this holder
				holder.title = (TextView) convertView.findViewById(android.R.id.text1);
				holder.indicator = convertView.findViewById(ResId.explist_indicator);
				holder.summary = (TextView) convertView.findViewById(ResId.textView1);
				holder.checkmark = (ImageView) convertView.findViewById(ResId.checkmark_indicator);
			}
			// Refresh holder data to reflect current view
			holder.groupPosition = groupPosition;
			// -1 marks the holder as a group row, matching the selection convention where child -1
			// means the group.
			holder.childPosition = -1;
			// Summary and checkmark start hidden and are turned on below only for sections that
			// have subsections.
			holder.summary.setText("");
			holder.summary.setVisibility(View.GONE);
			holder.checkmark.setVisibility(View.GONE);
			// Set the indicator state for each row.
			ReportPart part = getItem(groupPosition);
			ImageView indicator = (ImageView) holder.indicator;
			if (!hasChildren) {
				// Hide the indicator since there are no child nodes
				indicator.setVisibility(View.INVISIBLE);
				// isFixedItem compares UUIDs, so fixed parts keep the white background.
				if (isFixedItem(part)) {
					// No need to change background
				} else {
					// Color the entire row
					convertView.setBackgroundColor(notImportantColor);
				}
			} else {
				indicator.setVisibility(View.VISIBLE);
				// Picks STATE_SETS[1] when expanded and STATE_SETS[0] otherwise, so the indicator
				// drawable shows the group's state.
				int stateSetIndex = (isExpanded) ? 1 : 0;
				indicator.getDrawable().setState(STATE_SETS[stateSetIndex]);

				try {
					if (part instanceof Section) {	
						// Only show summary status for standard report sections
						if (hasChildren) {
							SectionList children = ((Section)part).getSubsections();
							// Consider complete if the number of completed children equals the collection size
							int count = 0;
							// Counts completed subsections; the Overview row is not part of
							// getSubsections and is never counted.
							for (Section section : children) {
								if (section.getFlagType() == SECTION_FLAG_TYPE.COMPLETED) {

									++count;
								}
							}
							if (count == children.size()) {
								holder.summary.setVisibility(View.GONE);
								holder.checkmark.setVisibility(View.VISIBLE);
							} else {
								// For example two completed out of five subsections read "2 of 5".
								String summary = String.format("%d of %d", count,
										children.size());
								holder.summary.setText(summary);
								holder.summary.setVisibility(View.VISIBLE);
								holder.checkmark.setVisibility(View.GONE);
							} 
						} 
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			if (null != holder.title) {
				// The two detail parts get titles from string resources; every other part shows
				// its name rendered from HTML.
				if (part instanceof ClientDetails) {
					holder.title.setText(this.context.getString(MenuIds.client_details));
				} else if (part instanceof ReportDetails) {
					holder.title.setText(this.context.getString(MenuIds.report_details));					
				} else {
					try {
						holder.title.setText(HtmlUtil.toSpanned(part.getName()));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
		return convertView;
	}

	public boolean hasStableIds() {
		// The ids are positions, which change when sections are deleted, copied or moved.
		return false;
	}

	/**
	 * Children are selectable whenever a section list is loaded.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return null != sections;
	}

	/**
	 * Counts sections only, ignoring fixed items; a null section list throws inside the try and
	 * leaves the result true.
	 */
	public boolean isEmpty() {
		boolean empty = true;
		try {
			empty = (0 == sections.size());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return empty;
	}

	/**
	 * Rereads the section list before notifying, so rows rebuilt by the list see the report's
	 * current sections.
	 */
	@Override
	public void notifyDataSetChanged() {
		try {
			sections = report.getSections();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.notifyDataSetChanged();
	}

	
	/**
	 * Same reload as notifyDataSetChanged before invalidating.
	 */
	@Override
	public void notifyDataSetInvalidated() {
		try {
			sections = report.getSections();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		super.notifyDataSetInvalidated();
	}
}
