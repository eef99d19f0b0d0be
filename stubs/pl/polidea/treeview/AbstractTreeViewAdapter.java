package pl.polidea.treeview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stand-in for AbstractTreeViewAdapter from Polidea's
 * tree-view-list-android (no registry serves it): shows the visible nodes of a tree as rows,
 * indented by level behind a "+" or "-" for a node with children, and expands or collapses such a
 * node when it is tapped. Subclasses make and fill the row content.
 */
public abstract class AbstractTreeViewAdapter extends BaseAdapter {
    private final Context context;
    private final TreeStateManager manager;
    private final int indentWidth;
    private List<Object> visible;

    /** Rows of every level share one view type, so numberOfLevels is not needed. */
    public AbstractTreeViewAdapter(Context context, TreeStateManager manager, int numberOfLevels) {
        this.context = context;
        this.manager = manager;
        indentWidth = Math.round(20 * context.getResources().getDisplayMetrics().density);
        visible = manager.getVisibleList();
    }

    /** The context the rows are made in. */
    public Context getActivity() {
        return context;
    }

    public TreeStateManager getManager() {
        return manager;
    }

    /** The node id at a row. */
    public Object getTreeId(int position) {
        return visible.get(position);
    }

    /** New row content for the node. */
    public abstract View getNewChildView(TreeNodeInfo node);

    /** Fills row content made earlier with the node. */
    public abstract View updateView(View view, TreeNodeInfo node);

    /** A tap on a node with children expands or collapses it. */
    public void handleItemClick(View view, Object id) {
        if (manager.getNodeInfo(id).isWithChildren()) {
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
        return getTreeId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNodeInfo node = manager.getNodeInfo(getTreeId(position));
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.addView(new TextView(context), indentWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            row.addView(getNewChildView(node), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            updateView(row.getChildAt(1), node);
        }
        row.setPadding(indentWidth * node.level, 0, 0, 0);
        ((TextView) row.getChildAt(0)).setText(node.withChildren ? (node.expanded ? "-" : "+") : "");
        return row;
    }
}
