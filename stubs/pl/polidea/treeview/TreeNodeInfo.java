package pl.polidea.treeview;

/**
 * Stand-in for TreeNodeInfo from Polidea's tree-view-list-android (no
 * registry serves it): what a node was when it was asked for.
 */
public class TreeNodeInfo {
    final Object id;
    final int level;
    final boolean withChildren;
    final boolean expanded;

    TreeNodeInfo(Object id, int level, boolean withChildren, boolean expanded) {
        this.id = id;
        this.level = level;
        this.withChildren = withChildren;
        this.expanded = expanded;
    }

    public Object getId() {
        return id;
    }

    public boolean isWithChildren() {
        return withChildren;
    }
}
