/*
 * Converts a chosen quick comment into styled text for the auto-complete input. performFiltering
 * returns null and publishResults does nothing, so this filter never narrows the list.
 */
package com.dalvotro.inspector;

import android.widget.Filter;

import com.dalvotro.core.HtmlUtil;
import com.dalvotro.reporter.report.QuickComment;

class CommentFilter extends Filter {
    final QuickCommentAdapter adapter;

    CommentFilter(QuickCommentAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public CharSequence convertResultToString(Object resultValue) {
        String result=null;
        try {
            result= ((QuickComment)resultValue).getText();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the cast fails, result stays null and is still passed to toSpanned.
        return HtmlUtil.toSpanned(result);
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Nothing to do
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // Nothing to do
        return null;
    }
}
