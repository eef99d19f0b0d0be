/*
 * Keeps the ordered child parts of one owner part in a Vector. The parts are loaded from the named
 * table by the owner's uuid and sorted by prop_sort_order, so a part's position in the Vector is
 * its sort order. Each change to the list sets the sort order of the parts that moved and saves
 * them through ReportPart.save(), so the stored order follows the list. Each subclass turns rows
 * into parts through createPart. The constructor loads the parts, and most methods load them again
 * first if parts is null.
 */
package com.dalvotro.reporter.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;
import lombok.SneakyThrows;

public abstract class PartList<T extends ReportPart> implements Iterable<T> {

    final Report report;
    /**
     * Raw Vector of parts; after any renumbering here, index i holds the part whose stored sort
     * order is i.
     */
    Vector parts;
    private String tableName = "Meta";
    /**
     * Part whose uuid becomes the prop_parent_uuid of every loaded or added part.
     */
    ReportPart owner;

    PartList(Report r, ReportPart parent, String tableName) {

        report = r;
        parts = null;
        owner = parent;
        this.tableName = tableName;

        loadParts();
    }

    /**
     * get parts
     */
    @SneakyThrows
    private void loadParts() {

        try {

            parts = new Vector();

            Statement stmt = report.connection.createStatement();
            // Limits the rows to this owner's children and orders them by stored sort order, so
            // list positions start out matching prop_sort_order.
            ResultSet rs = stmt.executeQuery("SELECT * FROM " + getTableName() + " WHERE prop_parent_uuid = '" + owner.getUuid().toString() + "' ORDER BY prop_sort_order ASC");

            while (rs.next()) {

                ReportPart part = createPart(rs);

                parts.add(part);
            }

            stmt.close();

        } catch (SQLException ex) {

            ex.printStackTrace();
            // The SQLException is wrapped in a checked Exception that @SneakyThrows lets through
            // with no throws clause, so callers receive it unchecked.
            throw new Exception("Report parts load error", ex);
        }
    }

    /**
     * Sets sort order i on each part from nNewOrder to the end and saves it; e.g. after removing
     * index 2 from five parts, the parts now at 2 and 3 get sort orders 2 and 3.
     */
    private void renumberFrom(int nNewOrder) throws SQLException {

        if (parts == null) {

            loadParts();
        }

        for (int i = nNewOrder; i < parts.size(); i++) {

            ReportPart rp = (ReportPart) parts.get(i);
            rp.setSortOrder(i);
            rp.save();
        }
    }

    public T getPart(int index) {

        if (parts == null) {

            loadParts();
        }

        return (T) parts.get(index);
    }

    public String getTableName() {

        return tableName;
    }

    public void insertPart(int index, ReportPart part) throws SQLException {

        if (parts == null) {

            loadParts();
        }

        // The part is tied to the owner before its first save, so the stored row carries the right
        // prop_parent_uuid.
        part.setParentUuid(owner.getUuid());
        parts.add(index, part);

        part.setSortOrder(index);
        part.save();

        // The parts pushed right by the insert are renumbered; e.g. inserting at 1 into three
        // parts moves the old 1 and 2 to 2 and 3.
        renumberFrom(index + 1);
    }

    public void removePart(ReportPart part) throws SQLException {

        if (parts == null) {

            loadParts();
        }

        // indexOf matches through ReportPart.equals, that is by uuid, so a different instance of
        // the same part is still found.
        int index = parts.indexOf(part);

        // The row is deleted first, then the part leaves the list, and renumbering closes the gap
        // from the old index onward.
        part.delete();
        parts.remove(part);

        renumberFrom(index);
    }

    protected abstract ReportPart createPart(ResultSet rs);

    public UUID getOwnerUuid() {

        return owner.getUuid();
    }

    public void removePartAt(int index) throws SQLException {

        if (parts == null) {

            loadParts();
        }

        ReportPart rp = (ReportPart) parts.get(index);
        this.removePart(rp);
    }

    public void addPartAt(int index, ReportPart part) throws SQLException {

        if (parts == null) {
            
            loadParts();
        }

        // Inserts after the given index, not at it: -1, the last index or anything beyond appends,
        // and any other index puts the part at index+1.
        if (index == -1) {
            
            parts.add(part);
            
        } else {

            if (index >= size() - 1) {
                
                parts.add(part);

            } else {
                
                parts.add(index + 1, part);
            }
        }

        part.setParentUuid(owner.getUuid());

        // The part is first saved with sort order index, one less than its slot, and
        // renumberFrom(index+1) then saves the right value; e.g. with three parts and index 1 the
        // part lands at 2, is saved with 1, then renumbered to 2. With index -1 the whole list is
        // renumbered from 0.
        part.setSortOrder(index);
        part.save();

        renumberFrom(index + 1);
    }

    public void addPart(ReportPart part) throws SQLException {

        if (parts == null) {
            
            loadParts();
        }

        part.setParentUuid(owner.getUuid());

        parts.add(part);
        part.setSortOrder(parts.size() - 1);
        part.save();
    }

    public int size() {

        if (parts == null) {
            
            loadParts();
        }

        return parts.size();
    }

    /**
     * Compares uuid fields directly without loading the list, and returns -1 when no part matches.
     */
    public int indexOfPart(ReportPart rp) {

        int rval = -1;

        for (int i = 0; i < parts.size(); i++) {

            ReportPart rp2 = (ReportPart) parts.get(i);

            if (rp2.uuid.equals(rp.uuid)) {

                rval = i;
                break;
            }
        }

        return rval;
    }

    public boolean movePartUp(int index) throws SQLException {

        boolean rval = false;

        // Only indices 1 to size-1 can move up; renumbering from index-1 saves both swapped parts
        // and every part after them.
        if (index <= parts.size() - 1 && index > 0) {

            ReportPart rp = (ReportPart) parts.remove(index);
            parts.insertElementAt(rp, index - 1);

            renumberFrom(index - 1);
            rval = true;
        }

        return (rval);
    }

    public boolean movePartDown(int index) throws SQLException {

        boolean rval = false;

        // Only indices 0 to size-2 can move down; renumbering from index covers the swapped pair
        // and the parts after it.
        if (index >= 0 && index < parts.size() - 1) {

            ReportPart rp = (ReportPart) parts.remove(index);
            parts.insertElementAt(rp, index + 1);

            renumberFrom(index);
            rval = true;
        }

        return (rval);
    }

    @Override
    public Iterator<T> iterator() {

        ReportIterator rval = null;

        if (parts == null) {

            try {

                loadParts();

            } catch (Exception e) {

                // no iterator when the parts cannot be loaded
                return rval;
            }
        }

        rval = new ReportIterator(report, parts.iterator());

        return rval;
    }
}
