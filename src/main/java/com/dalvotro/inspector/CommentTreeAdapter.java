/*
 * Shows a CommentTree through the tree view library's adapter, giving each node a row inflated
 * from the quick comment layout and filled with the comment's text. Node ids are the Long keys
 * CommentTree assigned (0, 1, 2… in build order), so getRow maps a node back to its comment. Taps
 * on nodes with children go to the base adapter, and taps on leaves go to each registered
 * CommentRowListener.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvotro.reporter.report.QuickComment;
import com.dalvotro.res.LayoutIds;
import com.dalvotro.res.ResId;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Tree view adapter showing quick comments
 */
public class CommentTreeAdapter extends pl.polidea.treeview.AbstractTreeViewAdapter {

    CommentTree model;
    ArrayList listeners;

    public CommentTreeAdapter(final Context context, final CommentTree commentTree) {

        // The tree's depth, which is the deepest zero-based level plus one, is passed as the
        // number of levels the base adapter lays out.
        super(context, commentTree.getTree(), commentTree.getDepth());
        listeners = new ArrayList<CommentRowListener>();
        model = commentTree;
    }

    /**
     * Fills a row with the comment whose row id is node.getId(), which must be a Long key from
     * CommentTree.
     */
    public LinearLayout bindRow(final View row,final pl.polidea.treeview.TreeNodeInfo node) {

        TextView caption = (TextView)row.findViewById(ResId.textView1);
        QuickComment qc = model.getRow(((Long)node.getId()).longValue());
        try {
            // If the text lookup fails, the error is printed and the caption keeps its old text.
            caption.setText(qc.getText());
        }
        catch(Exception e) {e.printStackTrace();}
        return (LinearLayout)row;
    }

    @Override
    public View getNewChildView(pl.polidea.treeview.TreeNodeInfo node) {

         // The row is inflated without a parent. bindRow then fills it and casts it to
         // LinearLayout, so the layout's root must be a LinearLayout.
         final View viewLayout = ((LayoutInflater)getActivity()
                          .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                          .inflate(LayoutIds.tree_row_quickcomment,null);


        return bindRow(viewLayout,node);
    }

    @Override
    public void handleItemClick(View view, Object nodeId) {

        // Depending on the node, either the tree handles the click or the row listeners get the comment
        Long id = (Long)nodeId;
        if(getManager().getNodeInfo(id).isWithChildren()) {
            super.handleItemClick(view,nodeId);
        }
        else {
            // Leaves reach listeners in the order they were registered. With no listeners the
            // click has no effect.
            notifyRowListeners(view,model.getRow(((Long)nodeId).longValue()));
        }
    }

    void notifyRowListeners(View view,QuickComment qc) {
        Iterator<CommentRowListener> it = listeners.iterator();
        while(it.hasNext()) {
            CommentRowListener li = it.next();
            li.onRowClicked(view,qc);
        }
    }

    @Override
    public long getItemId(int i) {

        // The tree id for a position is the Long row key, so item ids equal CommentTree row ids.
        return ((Long)getTreeId(i)).longValue();
    }

    @Override
    public View updateView(View row,pl.polidea.treeview.TreeNodeInfo node) {

        // Recycled rows are refilled through the same bindRow path as new ones.
        return bindRow(row,node);
    }

    public void addRowListener(final CommentRowListener listener) {
        listeners.add(listener);
    }

}
