package pl.polidea.treeview;

import java.util.List;

/**
 * Stand-in for TreeStateManager from Polidea's tree-view-list-android (no
 * registry serves it): the state of a tree of node ids, which nodes exist and which are expanded.
 */
public interface TreeStateManager {
    /** The node info of a node. */
    TreeNodeInfo getNodeInfo(Object id);

    /** Adds the node as the last child of the parent, or at the top level when parent is null. */
    void addChild(Object parent, Object id);

    /** The parent of a node, null at the top level. */
    Object getParent(Object id);

    /** Expands a collapsed node or collapses an expanded one. */
    void toggle(Object id);

    /** The ids of the nodes shown, in order: those with no collapsed node above them. */
    List<Object> getVisibleList();
}
