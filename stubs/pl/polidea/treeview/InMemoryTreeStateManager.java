/*
 * Holds the tree as linked nodes found by id, and an id that is not in the tree fails with a
 * NullPointerException in this stub, where the library's manager throws NodeNotInTreeException.
 */
package pl.polidea.treeview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for InMemoryTreeStateManager from Polidea's
 * tree-view-list-android (no registry serves it): the tree held in memory. Nodes start expanded.
 */
public class InMemoryTreeStateManager implements TreeStateManager {
    private static class Node {
        final Object id;
        final Node parent;
        final int level;
        final List<Node> children = new ArrayList<>();
        boolean expanded = true;

        Node(Object id, Node parent) {
            this.id = id;
            this.parent = parent;
            level = parent == null ? -1 : parent.level + 1;
        }
    }

    private final Node root = new Node(null, null);
    private final Map<Object, Node> nodes = new HashMap<>();

    @Override
    public TreeNodeInfo getNodeInfo(Object id) {
        Node node = nodes.get(id);
        return new TreeNodeInfo(id, node.level, !node.children.isEmpty(), node.expanded);
    }

    @Override
    public void addChild(Object parent, Object id) {
        Node parentNode = parent == null ? root : nodes.get(parent);
        Node node = new Node(id, parentNode);
        parentNode.children.add(node);
        nodes.put(id, node);
    }

    @Override
    public Object getParent(Object id) {
        return nodes.get(id).parent.id;
    }

    @Override
    public void toggle(Object id) {
        Node node = nodes.get(id);
        node.expanded = !node.expanded;
    }

    @Override
    public List<Object> getVisibleList() {
        List<Object> ids = new ArrayList<>();
        addVisible(root, ids);
        return ids;
    }

    private static void addVisible(Node node, List<Object> ids) {
        for (Node child : node.children) {
            ids.add(child.id);
            if (child.expanded) {
                addVisible(child, ids);
            }
        }
    }
}
