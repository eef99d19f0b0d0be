package pl.polidea.treeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for TreeViewList from Polidea's tree-view-list-android (no registry serves it): the
 * list that layouts name, which hands a tapped row to its tree adapter (AbstractTreeViewAdapter).
 */
public class TreeViewList extends ListView {
    public TreeViewList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof AbstractTreeViewAdapter) {
            final AbstractTreeViewAdapter tree = (AbstractTreeViewAdapter) adapter;
            setOnItemClickListener((list, row, position, rowId) -> tree.handleItemClick(row, tree.getTreeId(position)));
        }
    }
}
