/*
 * Shows report sections as groups, with their subsections as children, in an expandable list.
 * Clicks and long presses are reported to registered SectionSelectedListeners, and the host
 * activity is one of them from onAttach to onDetach. Throughout, a subsection position of -1
 * stands for the section row itself. The ReportExpandableAdapter, which setAdapter may supply
 * before the view exists, tracks the selected entry. getSelectedSection and the move methods
 * delegate to that adapter, while deleteSection and duplicateSection start task objects that are
 * given this fragment.
 */
package com.dalvotro.inspector;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.dalvotro.android.KeyboardHideListener;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.res.LayoutIds;

import java.util.ArrayList;

/**
 * Displays the expandable list of Sections and Subsections
 */
public class ReportSectionsFragment extends Fragment implements AdapterView.OnItemLongClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener
{
    View rootView;

    /**
     * Raw list of SectionSelectedListener entries; notifyListeners iterates over a copy, so
     * listeners may change it during a call.
     */
    ArrayList listeners = new ArrayList();
    ReportExpandableAdapter expandableAdapter = null;
    ExpandableListView listView = null;
    SectionSelectedListener activityListener = null;

    public void deleteSection()
    {
        // Starts the task with no parameters; the task receives this fragment in its constructor.
        new DeleteSectionTask(this).execute((Void[]) null);
    }

    /**
     * 
     * @param sectionPosition
     * @param subSectionPosition -1 selects the section itself
     */
    public void selectItem(int sectionPosition, int subSectionPosition)
    {
        // Expands the group first so that its child can be selected and given a flat position.
        listView.expandGroup(sectionPosition);
        listView.setSelectedChild(sectionPosition, subSectionPosition, true);

        int flatPosition = -1;
        try
        {
            // -1 means the section row, so the group's flat position is used and the group is
            // selected; otherwise the child's flat position is used. For example, section 2,
            // subsection 0 packs as a child position and maps to the first row under group 2.
            if (-1 != subSectionPosition)
            {
                long packedSection = ExpandableListView.getPackedPositionForChild(sectionPosition, subSectionPosition);
                flatPosition = listView.getFlatListPosition(packedSection);
            }
            else
            {
                long packedSection = ExpandableListView.getPackedPositionForGroup(sectionPosition);
                flatPosition = listView.getFlatListPosition(packedSection);

                listView.setSelectedGroup(sectionPosition);
            }
        }
        catch (NullPointerException e)
        {

        }

        // flatPosition stays -1 when a NullPointerException was caught above, and then the list
        // isn't scrolled.
        if (flatPosition != -1)
        {
            listView.setSelection(flatPosition);
        }

        // Passes a null view, so the adapter's selection follows a programmatic selection too.
        expandableAdapter.selectView(null, sectionPosition, subSectionPosition);
    }

    void setAdapter(ReportExpandableAdapter adapter)
    {
        // May run before onCreateView; the adapter is then kept and bound once the view is built.
        expandableAdapter = adapter;
        if (listView != null)
        {
            listView.setAdapter(adapter);
            // Moves the selection back to the first row after binding.
            listView.setSelectionAfterHeaderView();
        }
    }

    public void addListener(SectionSelectedListener listener)
    {
        listeners.add(listener);
    }

    void notifyListeners(boolean longClick, int sectionPosition, int subSectionPosition)
    {
        final SectionSelectedListener listenerCopy[] = (SectionSelectedListener[])listeners.toArray(new SectionSelectedListener[0]);
        for (final SectionSelectedListener listener : listenerCopy)
        {
            listener.onSectionSelected(listView, longClick, sectionPosition, subSectionPosition);
        }
    }

    public void duplicateSection()
    {
        new DuplicateSectionTask(this).execute((Void[]) null);
    }

    /**
     * Call proxy for ExpandableListAdapter
     */
    public void onDataChanged(int sectionPosition, int subSectionPosition)
    {
        // The positions are ignored and the whole list is refreshed.
        expandableAdapter.notifyDataSetChanged();
    }

    public void removeListener(SectionSelectedListener listener)
    {
        listeners.remove(listener);
    }

    public boolean moveSelectedUp()
    {
        return expandableAdapter.moveSelectedUp();
    }

    public boolean moveSelectedDown()
    {
        return expandableAdapter.moveSelectedDown();
    }

    Section getSelectedSection()
    {
        return expandableAdapter.getSelectedSection();
    }

    /**
     * The host activity must implement SectionSelectedListener. The warning suppression covers the
     * deprecated onAttach(Activity).
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity)
    {
        // If the container activity has implemented
        // the callback interface, set it as listener
        if (!(activity instanceof SectionSelectedListener))
        {
            throw new ClassCastException(activity.toString() + " must implemenet ReportSectionFragment.OnSectionNavSelectedSectionListener");
        }

        activityListener = (SectionSelectedListener)activity;
        addListener(activityListener);

        super.onAttach(activity);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int sectionPosition, int subSectionPosition, long id)
    {
        // record the new flat position
        final int flatPos = parent.getFlatListPosition(ExpandableListView.getPackedPositionForChild(sectionPosition, subSectionPosition));
        // Marks the row checked in the single-choice list, using its flat position.
        parent.setItemChecked(flatPos, true);

        // notify the expandable adapter
        expandableAdapter.selectView(view, sectionPosition, subSectionPosition);
        notifyListeners(false, sectionPosition, subSectionPosition);
        // Returning true consumes the click.
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.fragment_sections, container, false);

        if (rootView != null)
        {
            listView = (ExpandableListView)rootView.findViewById(android.R.id.list);

            listView.setOnChildClickListener(this);
            listView.setOnGroupClickListener(this);
            listView.setOnItemLongClickListener(this);

            listView.setDividerHeight(listView.getDividerHeight() + 3);
            // Single-choice mode lets onChildClick keep only one row checked.
            listView.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);

            final KeyboardHideListener listener = new KeyboardHideListener(getActivity());

            // One KeyboardHideListener instance serves the scroll, collapse and expand events.
            listView.setOnScrollListener(listener);
            listView.setOnGroupCollapseListener(listener);
            listView.setOnGroupExpandListener(listener);

            // bind an already set adapter to the listview
            if (expandableAdapter != null)
            {
                // Binds an adapter that setAdapter stored before the view existed.
                listView.setAdapter(expandableAdapter);
            }
        }

        return rootView;
    }

    @Override
    public void onDetach()
    {
        // Removes the host activity added in onAttach.
        removeListener(activityListener);
        activityListener = null;
        super.onDetach();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View view, int sectionPosition, long id)
    {
        expandableAdapter.selectView(view, sectionPosition, -1);
        notifyListeners(false, sectionPosition, -1);
        // Returns false so the list still expands or collapses the group as usual.
        return false;
    }

    /**
     * Used to determine the item click event and notify the listeners of a long press
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        boolean handled = true;

        // The id is read as a packed position: a child gives section and subsection, a group gives
        // subsection -1, and any other type is reported as unhandled without calling listeners.
        final int type = ExpandableListView.getPackedPositionType(id);
        if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD)
        {
            final int subSectionPosition = ExpandableListView.getPackedPositionChild(id);
            final int sectionPosition = ExpandableListView.getPackedPositionGroup(id);

            // notify the expandable adapter
            expandableAdapter.selectView(view, sectionPosition, subSectionPosition);
            notifyListeners(true, sectionPosition, subSectionPosition);
        }
        else if (type == ExpandableListView.PACKED_POSITION_TYPE_GROUP)
        {
            final int sectionPosition = ExpandableListView.getPackedPositionGroup(id);
            expandableAdapter.selectView(view, sectionPosition, -1);
            notifyListeners(true, sectionPosition, -1);
        }
        else
        {
            handled = false;
        }

        return handled;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }
}
