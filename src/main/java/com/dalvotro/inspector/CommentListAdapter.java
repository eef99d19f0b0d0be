/*
 * Backs a list view with QuickComment objects, each shown as a plain TextView holding the
 * comment's text. addItem and removeAt change the list and then call notifyDataSetChanged so the
 * view redraws.
 */
package com.dalvotro.inspector;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvotro.reporter.report.QuickComment;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

    ArrayList items;
    Context context;

    public CommentListAdapter(final Context _context) {
        context = _context;
        items = new ArrayList<QuickComment>();
    }

    /**
     * Removes a comment
     */
    public Object removeAt(final int position) {

        // ArrayList.remove(int) throws IndexOutOfBoundsException for a position outside 0..size-1,
        // before any notify happens.
        Object obj = items.remove(position);
        this.notifyDataSetChanged();

        return obj;
    }

    public void addItem(final QuickComment qc) {
        items.add(qc);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int i) {

        return items.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so the ids of later rows shift down after a removal.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        // A recycled view is reused, and a new TextView is made only when none is passed in.
        TextView v = (TextView)view;
        if(v == null) {
           v = new TextView(context);
        }
        QuickComment qc = (QuickComment)items.get(i);
        try {
            // If the text can't be read, the error is printed and the row keeps whatever text it
            // had.
            v.setText(qc.getText());
        }
        catch(Exception e) {e.printStackTrace();}
        return v;
    }
}
