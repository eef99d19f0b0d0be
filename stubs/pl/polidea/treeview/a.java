package pl.polidea.treeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for the obfuscated name of AbstractTreeViewAdapter from Polidea's
 * tree-view-list-android (no registry serves it): shows the visible nodes of a tree as rows,
 * indented by level behind a "+" or "-" for a node with children, and expands or collapses such a
 * node when it is tapped. Subclasses make and fill the row content.
 */
public abstract class a extends BaseAdapter {
    private final Context context;
    private final p manager;
    private final int indentWidth;
    private List<Object> visible;

    /** Rows of every level share one view type, so numberOfLevels is not needed. */
    public a(Context context, p manager, int numberOfLevels) {
        this.context = context;
        this.manager = manager;
        indentWidth = Math.round(20 * context.getResources().getDisplayMetrics().density);
        visible = manager.getVisibleList();
    }

    /** getActivity: the context the rows are made in. */
    public Context a() {
        return context;
    }

    /** getManager. */
    public p b() {
        return manager;
    }

    /** getTreeId: the node id at a row. */
    public Object a(int position) {
        return visible.get(position);
    }

    /** getNewChildView: new row content for the node. */
    public abstract View a(o node);

    /** updateView: fills row content made earlier with the node. */
    public abstract View b(View view, o node);

    /** handleItemClick: a tap on a node with children expands or collapses it. */
    public void a(View view, Object id) {
        if (manager.a(id).b()) {
            manager.toggle(id);
            visible = manager.getVisibleList();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return visible.size();
    }

    @Override
    public Object getItem(int position) {
        return a(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        o node = manager.a(a(position));
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.addView(new TextView(context), indentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.addView(a(node), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            b(row.getChildAt(1), node);
        }
        row.setPadding(indentWidth * node.level, 0, 0, 0);
        ((TextView) row.getChildAt(0)).setText(node.withChildren ? (node.expanded ? "-" : "+") : "");
        return row;
    }
}
