package pl.polidea.treeview;

/**
 * Stand-in for the obfuscated name of TreeNodeInfo from Polidea's tree-view-list-android (no
 * registry serves it): what a node was when it was asked for.
 */
public class o {
    final Object id;
    final int level;
    final boolean withChildren;
    final boolean expanded;

    o(Object id, int level, boolean withChildren, boolean expanded) {
        this.id = id;
        this.level = level;
        this.withChildren = withChildren;
        this.expanded = expanded;
    }

    /** getId. */
    public Object a() {
        return id;
    }

    /** isWithChildren. */
    public boolean b() {
        return withChildren;
    }
}
