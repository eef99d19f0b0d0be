/*
 * Shows the items of one report subsection in a list and passes row clicks, long presses and
 * completion-checkbox changes to registered SelectionListeners. The host activity is one of those
 * listeners from onAttach to onDetach. setPosition picks the subsection and reloads the
 * ItemsAdapter. onCreateView creates that adapter only once and keeps it when the view is rebuilt,
 * so pending check states survive. A long press stores itemPosition and opens a command menu, and
 * showItemDialog edits an item's name and, for templates, its quick comments. save writes the
 * adapter's pending per-item check, flag and note edits back to the items.
 */
package com.dalvotro.inspector;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalvotro.android.KeyboardHideListener;
import com.dalvotro.android.ResourceUtil;
import com.dalvotro.core.ErrorLog;
import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.Item;
import com.dalvotro.reporter.report.ItemCollection;
import com.dalvotro.reporter.report.QuickComment;
import com.dalvotro.reporter.report.ReportManager;
import com.dalvotro.reporter.report.Report.REPORT_TYPE;
import com.dalvotro.reporter.report.Report.SECTION_FLAG_TYPE;
import com.dalvotro.reporter.report.Section;
import com.dalvotro.res.ArrayIds;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Fragment to display items in a Report section and subsection
 */
public class ReportItemsFragment extends BaseReportFragment implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, ItemRowListener
{
    /**
     * Null until onCreateView; setPosition checks it so the summary text and checkbox are only
     * touched once the view exists.
     */
    View rootView = null;
    ListView listView = null;

    /**
     * Anchor point for section editing
     */
    Section section;

    ItemsAdapter itemsAdapter = null;
    /**
     * Raw list holding SelectionListener entries, in the order they were added.
     */
    ArrayList selectionListeners = new ArrayList();
    /**
     * The host activity registered in onAttach, kept so onDetach removes exactly this entry.
     */
    SelectionListener activityListener = null;

    // controls
    TextView summaryText;
    CheckBox completeCheckBox;

    /**
     * Replaced on every showItemDialog call, so it holds the quick comments of the dialog opened
     * last.
     */
    CommentListAdapter quickCommentsAdapter;

    @Override
    public void setPosition(int sectionPosition, int subSectionPosition, int subItemPosition)
    {
        // The position fields are set before the lookup below, so they take the new values even
        // when that lookup throws.
        this.sectionPosition = sectionPosition;
        this.subsectionPosition = subSectionPosition;

        try
        {
            // Walks report, section, subsections, part; if any step throws, section keeps its
            // previous value and the error is only logged.
            section = ReportManager.getInstance().getReport().getSection(sectionPosition).getSubsections().getPart(subSectionPosition);
            // Before onCreateView there is no adapter yet; onCreateView loads it from these
            // positions instead.
            if (itemsAdapter != null)
            {
                itemsAdapter.load(sectionPosition, subSectionPosition);
            }

            // update UI elements
            if (rootView != null)
            {
                String hierarchy = InspectorUtils.getSectionPath(section);
                summaryText.setText(hierarchy);
                completeCheckBox.setChecked(section.getFlagType() == SECTION_FLAG_TYPE.COMPLETED);
            }
        }
        catch (Exception e)
        {
            ErrorLog.logException(e);
        }
    }

    /**
     * A row selection is reported as a short-press list selection for the item's positions.
     */
    @Override
    public void onRowSelected(View view, int sectionPosition, int subSectionPosition, int itemPosition)
    {
        notifyListenersWithPressType(SelectionType.LIST_SELECTION, false, sectionPosition, subSectionPosition, itemPosition);
    }

    public void addListener(SelectionListener listener)
    {
        selectionListeners.add(listener);
    }

    void notifyListeners(SelectionType selectionType, int sectionPosition, int subSectionPosition, int itemPosition)
    {
        // Iterates over a copy so a listener may add or remove listeners during the call without a
        // ConcurrentModificationException.
        SelectionListener listeners[] = (SelectionListener[])selectionListeners.toArray(new SelectionListener[0]);
        for (SelectionListener listener : listeners)
        {
            listener.onSelect(selectionType, sectionPosition, subSectionPosition, itemPosition);
        }
    }

    void notifyListenersWithPressType(SelectionType selectionType, boolean longPress, int sectionPosition, int subSectionPosition, int itemPosition)
    {
        SelectionListener listeners[] = (SelectionListener[])selectionListeners.toArray(new SelectionListener[0]);
        for (SelectionListener listener : listeners)
        {
            listener.onSelectWithState(selectionType, longPress, sectionPosition, subSectionPosition, itemPosition);
        }
    }

    /**
     * Programmatically creates a dialog w/Ok/Cancel options
     * loads layout based on Report type
     * REPORT does not show the Comments ListView;
     * Templates show this list to edit the contents of the
     * quick comment list
     * 
     * @param item
     */
    public void showItemDialog(Item item)
    {
        quickCommentsAdapter = new CommentListAdapter(getActivity());

        LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Defaults to REPORT, so if the report can't be read the dialog falls back to the
        // report-mode layout without the comment list.
        REPORT_TYPE type = REPORT_TYPE.REPORT;
        try
        {
            type = ReportManager.getInstance().getReport().getType();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        View content = inflater.inflate(type == REPORT_TYPE.REPORT ? LayoutIds.dialog_new_item_reportmode : LayoutIds.dialog_edit_item_templatemode, null);
        EditText itemEditText = (EditText)content.findViewById(ResId.editText1);
        try
        {
            itemEditText.setText(item.getName());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Only the template-mode layout has the quick-comment list and add button looked up below.
        if (type != REPORT_TYPE.REPORT)
        {
            ListView commentListView = (ListView)content.findViewById(ResId.listView1);

            try
            {
                // Fills the fresh adapter from the item; if this throws partway, the comments
                // added so far stay in the list.
                for (QuickComment comment : item.getQuickComments())
                {
                    quickCommentsAdapter.addItem(comment);
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            commentListView.setLongClickable(true);
            commentListView.setOnItemLongClickListener(new QcCommandsLongClickListener(this));

            commentListView.setAdapter(quickCommentsAdapter);

            // set up button listener
            Button addCommentButton = (Button)content.findViewById(ResId.button2);
            addCommentButton.setOnClickListener(new QuickCommentClickListener(this, inflater, item));
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(content);
        builder.setTitle("Item");

        // Both buttons receive the item. Ok also hands EditLabelClickListener the inflated content
        // so it can read the edited name, and Cancel is routed to DeleteItemClickListener.
        builder.setPositiveButton("Ok", new EditLabelClickListener(this, content, item));
        builder.setNegativeButton("Cancel", new DeleteItemClickListener(this, item));
        builder.create().show();
    }

    boolean hasChanges()
    {
        // True when the adapter holds any pending check states or the section has at least one
        // comment; it needs itemsAdapter and section, so call it after onCreateView and
        // setPosition.
        return itemsAdapter.hasCheckStates() || section.countComments() > 0;
    }

    @Override
    public boolean save()
    {
        // Without an item collection nothing is written and save returns false; otherwise it
        // returns true even if single items failed.
        ItemCollection items = itemsAdapter.getItems();
        if (items != null)
        {
            HashMap checks = itemsAdapter.getCheckStates();
            // Keys are copied into an array before the loop; each maps to an ItemState whose own
            // position selects the item.
            Integer keys[] = (Integer[])checks.keySet().toArray(new Integer[0]);

            for (Integer key : keys)
            {
                // Each item gets its own try, so a failure is logged and the remaining items are
                // still written.
                try
                {
                    // recapture the actual item for the checkbox
                    ItemState edited = (ItemState)checks.get(key);
                    Item item = items.getPart(edited.getPosition());
                    // Only the parts marked as set are applied; for example, a state with the
                    // check set and no flag or note only calls setFlagged and then item.save().
                    if (edited.isCheckSet())
                    {
                        item.setFlagged(edited.isChecked());
                    }
                    if (edited.isFlagSet())
                    {
                        item.setFlagType(edited.getFlag());
                    }
                    if (edited.hasNote())
                    {
                        // Line breaks are stripped from the note before it is stored, and the
                        // comment is saved before the item.
                        item.getComment().setComment(HtmlUtil.stripLineBreaks(edited.getNote()));
                        item.getComment().save();
                    }

                    item.save();
                }
                catch (Exception e)
                {
                    ErrorLog.logException(e);
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public void refresh()
    {
        // make sure we have a data model
        if (itemsAdapter != null)
        {
            // Reloads from the stored positions; before onCreateView there is no adapter and
            // refresh does nothing.
            itemsAdapter.load(sectionPosition, subsectionPosition);
        }
    }

    public void openItemActivity(int sectionPosition, int subSectionPosition, int itemPosition)
    {
        // Turns on the activity's title-bar progress spinner before ReportItemActivity starts.
        getActivity().setProgressBarIndeterminateVisibility(true);

        Intent intent = new Intent(Intent.ACTION_VIEW, null, getActivity(), ReportItemActivity.class);
        // ReportItemActivity receives the three positions under these extra keys.
        intent.putExtra("SECTION_POSITION", sectionPosition);
        intent.putExtra("SUBSECTION_POSITION", subSectionPosition);
        intent.putExtra("ITEM_POSITION", itemPosition);

        // The fixed request code comes back with ReportItemActivity's result.
        startActivityForResult(intent, 48879);
    }

    /**
     * An open click goes through onSelect, not onSelectWithState, so listeners get no press type for
     * it.
     */
    @Override
    public void onRowOpened(View view, int sectionPosition, int subSectionPosition, int itemPosition)
    {
        notifyListeners(SelectionType.LIST_SELECTION, sectionPosition, subSectionPosition, itemPosition);
    }

    public void removeListener(SelectionListener listener)
    {
        selectionListeners.remove(listener);
    }

    public ItemsAdapter getItemsAdapter()
    {
        return itemsAdapter;
    }

    public void addNewItem()
    {
        try
        {
            // The new item is bound to the current report; with no report, requireNonNull throws,
            // the error is printed and no dialog opens.
            final Item item = new Item(Objects.requireNonNull(ReportManager.getInstance().getReport()));

            showItemDialog(item);
        }
        catch (final Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Shows the command menu for the long-pressed item
     */
    public void showItemMenu()
    {
        try
        {
            // create a dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

            final ItemsAdapter adapter = getItemsAdapter();
            // itemPosition is the row stored by onItemLongClick; when the adapter returns null for
            // it, no menu is shown.
            final Item item = (Item)adapter.getItem(itemPosition);
            if (item != null)
            {
                // set up the dialog info
                builder.setTitle(HtmlUtil.toSpanned(item.getName()));
                builder.setCancelable(true);

                // command list read from resources
                Map commands = ResourceUtil.readResourceMap(getResources(), ArrayIds.items_commands);

                // The menu labels are the map's values; the whole map, the adapter and the item go
                // to ItemCommandClickListener, which handles the chosen entry.
                builder.setItems((CharSequence[])commands.values().toArray(new CharSequence[0]), new ItemCommandClickListener(this, commands, adapter, item));

                AlertDialog dialog = builder.create();
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        // If the container activity has implemented
        // the callback interface, set it as listener
        if (!(activity instanceof SelectionListener))
        {
            // Fails the attach for any host that doesn't implement SelectionListener.
            throw new ClassCastException(activity.toString() + " must implemenet ReportSectionFragment.OnSectionNavSelectedSectionListener");
        }

        activityListener = (SelectionListener)activity;
        addListener(activityListener);
        super.onAttach(activity);
    }

    /**
     * Checkbox handling
     */
    @Override
    public void onClick(View view)
    {
        final CheckBox box = completeCheckBox;
        try
        {
            // Only the completion checkbox is handled; clicks from other views are ignored.
            if (view == box)
            {
                final boolean checked = completeCheckBox.isChecked();
                // Checked marks the section COMPLETED and unchecked resets it to EMPTY; it is
                // saved at once, and then listeners get COMPLETE_SELECTION with the current
                // positions.
                section.setFlagType(checked ? SECTION_FLAG_TYPE.COMPLETED : SECTION_FLAG_TYPE.EMPTY);
                section.save();

                notifyListeners(SelectionType.COMPLETE_SELECTION, sectionPosition, subsectionPosition, itemPosition);
            }
        }
        catch (Exception e)
        {
            ErrorLog.logException(e);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(LayoutIds.fragment_report_items, container, false);

        if (rootView != null)
        {
            View emptyView = rootView.findViewById(ResId.emptyView1);
            emptyView.setLongClickable(true);
            // Long presses on the empty view go to ReportItemsLongClickListener.
            emptyView.setOnLongClickListener(new ReportItemsLongClickListener(this));

            listView = (ListView)rootView.findViewById(ResId.listView1);
            listView.setOnItemClickListener(this);
            listView.setLongClickable(true);
            listView.setOnItemLongClickListener(this);
            listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);

            listView.setOnScrollListener(new KeyboardHideListener(getActivity()));

            summaryText = (TextView)rootView.findViewById(ResId.textView1);

            completeCheckBox = (CheckBox)rootView.findViewById(ResId.checkBox1);
            completeCheckBox.setOnClickListener(this);

            // Created only once and kept when the view is rebuilt; it is loaded only if
            // setPosition already found a section, and this fragment registers as its row listener
            // just this once.
            if (itemsAdapter == null)
            {
                itemsAdapter = new ItemsAdapter(inflater.getContext(), listView);
                if (section != null)
                {
                    itemsAdapter.load(sectionPosition, subsectionPosition);
                }

                itemsAdapter.addListener(this);
            }

            listView.setAdapter(itemsAdapter);
            // Makes the row divider 3 pixels thicker than the list's default.
            listView.setDividerHeight(listView.getDividerHeight() + 3);

            // Shows the section path and completion state, which setPosition can't set before the
            // view exists.
            if (section != null)
            {
                // splash new hierarchy if the section is available
                String hierarchy = InspectorUtils.getSectionPath(section);
                summaryText.setText(hierarchy);

                try
                {
                    completeCheckBox.setChecked(section.getFlagType() == SECTION_FLAG_TYPE.COMPLETED);
                }
                catch (Exception e)
                {
                    ErrorLog.logException(e);
                }
            }
        }

        return rootView;
    }

    @Override
    public void onDetach()
    {
        // Removes the host activity added in onAttach so it gets no further notifications.
        removeListener(activityListener);
        activityListener = null;
        super.onDetach();
    }

    /**
     * Handles selection of Items that open comment or image sub editors
     */
    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // A short press reports the tapped row without changing itemPosition.
        notifyListenersWithPressType(SelectionType.LIST_SELECTION, false, sectionPosition, subsectionPosition, position);
    }

    /**
     * Handles long click events from the ListView:
     * stores the selected position and shows the item menu
     */
    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
        // Stored first so showItemMenu reads the pressed row; returning true consumes the long
        // press, so no item click follows.
        itemPosition = position;
        notifyListenersWithPressType(SelectionType.LIST_SELECTION, true, sectionPosition, subsectionPosition, itemPosition);

        showItemMenu();
        return true;
    }
}
