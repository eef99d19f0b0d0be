package com.dalvotro.inspector;

import com.dalvotro.reporter.report.QuickComment;
import com.dalvotro.reporter.report.QuickCommentCollection;
import com.dalvotro.reporter.report.Report.QUICKCOMMENT_TYPE;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Allows to QuickComment hierarchies to be displayed as a TreeView
 */
public class CommentTree {

    //Comments by tree row id
    private HashMap rowsById;
    /**
     * Stays -1 until addRows gets a collection, so getDepth returns 0 when no level was added.
     */
    private int maxDepth;
    pl.polidea.treeview.TreeStateManager treeRoot;

    /**
     * Constructor using the children of a root comment as the tree rows
     */
    public CommentTree(final QuickComment rootComment) {
        super();
        maxDepth = -1;
        rowsById = new HashMap();
        treeRoot = null;
        treeRoot = buildTree(rootComment);
    }

    /**
     * Constructor taking a collection of comments to be used as the root nodes in the tree
     */
    public CommentTree(final QuickCommentCollection rootComments) {
        super();
        maxDepth = -1;
        rowsById = new HashMap();
        treeRoot = null;
        treeRoot = buildTree(rootComments);
    }

    /**
     * Returns null for an id that was never assigned.
     */
    QuickComment getRow(long id) { return (QuickComment)rowsById.get(id); }

    public pl.polidea.treeview.TreeStateManager getTree() { return treeRoot; }

    /**
     * Builds a complete tree from an empty root
     */
    pl.polidea.treeview.TreeStateManager buildTree(final QuickComment rootComment) {

        // The root comment gets no row of its own; its children start at depth 0. If reading them
        // fails, the tree stays empty.
        pl.polidea.treeview.InMemoryTreeStateManager root = new pl.polidea.treeview.InMemoryTreeStateManager();
        pl.polidea.treeview.TreeBuilder tree = new pl.polidea.treeview.TreeBuilder(root);

        try {
            QuickCommentCollection comments = rootComment.getChildren();
            this.addRows(0,comments,tree);
        }

        catch(Exception e) {e.printStackTrace();}
        // Returns the root node given to the builder, not the builder.
        return root;
    }

    /**
     * Builds a tree using the provided QuickComment collection as the base node collection
     */
    pl.polidea.treeview.TreeStateManager buildTree(final QuickCommentCollection rootComments) {

        pl.polidea.treeview.InMemoryTreeStateManager root = new pl.polidea.treeview.InMemoryTreeStateManager();
        pl.polidea.treeview.TreeBuilder tree = new pl.polidea.treeview.TreeBuilder(root);
        // A null collection gives an empty tree with depth 0.
        this.addRows(0,rootComments,tree);
        return root;
    }

    /**
     * Adds the comments as rows at the provided depth,
     * followed by the children of TITLE comments one level deeper
     */
    void addRows(final int depth, final QuickCommentCollection comments,final pl.polidea.treeview.TreeBuilder treeBuilder) {

        if(comments != null) {
            // maxDepth counts every level that received a collection, even an empty one.
            if(depth > maxDepth) maxDepth = depth;
            Iterator<QuickComment> it = comments.iterator();
            while(it.hasNext()) {
                QuickComment comment = it.next();
                try {
                    //Every comment gets a row, then its sub-rows if any
                    treeBuilder.sequentiallyAddNextNode((long) rowsById.size(), depth);
                    // Must follow the builder call with the same id. If the builder throws, no
                    // entry is added and the next comment reuses the id.
                    rowsById.put((long) rowsById.size(), comment);
                    // Only TITLE comments have their children added. Children of other types never
                    // appear.
                    if (comment.getType() == QUICKCOMMENT_TYPE.TITLE) {
                        QuickCommentCollection children = comment.getChildren();
                        if (children != null)
                            addRows(depth + 1, children, treeBuilder);
                    }
                }
                catch(Exception e) {e.printStackTrace();}
            }
        }
    }

    /**
     * Because the depth is zero based, the max depth value will actually be 0 when
     * only 1 level is present.
     */
    public int getDepth() { return maxDepth + 1; }

}
