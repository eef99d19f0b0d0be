package pl.polidea.treeview;

/**
 * Stand-in for TreeBuilder from Polidea's tree-view-list-android (no
 * registry serves it): fills a tree from nodes given in depth-first order with their levels.
 */
public class TreeBuilder {
    private final TreeStateManager manager;
    private Object lastId;
    private int lastLevel = -1;

    public TreeBuilder(TreeStateManager manager) {
        this.manager = manager;
    }

    /**
     * A level one deeper than the last node's makes the node its child;
     * otherwise the node follows the last node's ancestor at the same level (0 is the top).
     */
    public void sequentiallyAddNextNode(Object id, int level) {
        Object parent = lastId;
        for (int l = lastLevel; l >= level; l--) {
            parent = manager.getParent(parent);
        }
        manager.addChild(parent, id);
        lastId = id;
        lastLevel = level;
    }
}
