/*
 * Holds a report part's fields in a map keyed by column name, with prop_ and val_ prefixes, except
 * prop_uuid, which is kept in the uuid field. A part is built either from a result row or from a
 * new uuid. Its fields are read and written through getFieldValue and setValue, which reload the
 * whole row from the table once the map has been cleared. save() writes an INSERT the first time
 * and an UPDATE afterwards, and only when a field has changed. Every setValue notifies the
 * registered PropertyChangeListeners, and subclasses supply the table name.
 */
package com.dalvotro.reporter.report;

import com.dalvotro.core.ErrorLog;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.sql.Clob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import lombok.SneakyThrows;

public abstract class ReportPart {

    /**
     * Receives every field change and each SAVED event; notification goes through a snapshot, so
     * listeners may change this list while being notified.
     */
    protected ArrayList listeners;
    final Report report;
    /**
     * True until the part is read from a row or inserted; saveToDatabase uses it to choose between
     * INSERT and UPDATE.
     */
    boolean isNew;
    UUID uuid;
    /**
     * Set by every map write and by copyValues, cleared by a successful save, by load and by
     * delete; saveToDatabase writes nothing while it is false.
     */
    boolean dirty;
    /**
     * Column name to value, without prop_uuid; clearValues sets it to null, which makes the next
     * read or write reload the row.
     */
    ConcurrentHashMap values;
    Object pendingValue;

    @SneakyThrows
    ReportPart(Report r, ResultSet rs) {

        report = r;

        listeners = new ArrayList();
        dirty = false;
        isNew = true;
        values = new ConcurrentHashMap();
        pendingValue = null;

        try {

            // Fills the fields from the row; an SQLException is rethrown wrapped and unchecked
            // through @SneakyThrows.
            populate(rs);

        } catch (SQLException ex) {

            ex.printStackTrace();
            throw new Exception("Report report part load error", ex);
        }
    }

    /**
     * Starts a part that is not yet stored, with the given uuid, sort order 0 and the NONE parent;
     * the last two go into the map through setValue, so the part is dirty and its first save
     * inserts it.
     */
    ReportPart(Report r, UUID prop_uuid) {

        report = r;

        listeners = new ArrayList();
        dirty = false;
        isNew = true;
        values = new ConcurrentHashMap();
        pendingValue = null;

        try {

            putPropField("uuid", prop_uuid);
            putPropField("sort_order", 0);
            putPropField("parent_uuid", Report.KNOWN_ID.NONE.getUUID());

        } catch (Exception e) {

            // A failure here is only logged, and construction goes on.
            ErrorLog.logException(e);
        }

    }

    private void populate(ResultSet rs) throws SQLException {
        
        // Accepts a cursor already on a row, as loadParts passes it, or one before the first row,
        // which is moved onto the first row.
        if (rs.isBeforeFirst()) {

            rs.next();

        }

        ResultSetMetaData meta = rs.getMetaData();

        // The table name is taken from the first column's metadata and handed to the subclass.
        setTableName(meta.getTableName(1));

        int columns = meta.getColumnCount();

        for (int i = 1; i <= columns; i++) {

            String key = meta.getColumnName(i);

            Object newValue = rs.getObject(i);

            // Null columns are skipped, so their keys never enter the map; a ConcurrentHashMap
            // would reject a null value.
            if (newValue != null) {

                // Column names are lowercased to match the prop_/val_ keys built by putPropField
                // and putValField; each write also marks the part dirty and fires a change event.
                setValue(key.toLowerCase(), newValue);
            }
        }

        // Only load() clears dirty after this, so a part built straight from a row stays dirty.
        isNew = false;
    }

    private void loadFromDatabase() throws SQLException {
        
        Statement stmt = report.connection.createStatement();
        // Selects the single row with this part's uuid; when there is no such row, the fields are
        // left as they were.
        ResultSet rs = stmt.executeQuery("SELECT * FROM " + this.getTableName() + " WHERE prop_uuid='" + getUuid().toString() + "'");

        if (rs.next() == true) {

            populate(rs);
        }

        stmt.close();
        report.connection.commit();
    }

    private void saveToDatabase() throws SQLException {

        // Nothing is written unless a field changed since the last save, load or delete.
        if (dirty) {
            
            if (isNew == true) {

                String sql1 = " (";
                String sql2 = " (";

                // prop_uuid always comes first and is bound separately at position 1, since it
                // lives in the uuid field and not in the map.
                sql1 = sql1 + "prop_uuid";
                sql2 = sql2 + "?";

                Iterator stepper = values.keySet().iterator();

                while (stepper.hasNext()) {
                    
                    String key = (String) stepper.next();
                    
                    // Entries holding a PartList are child lists, not columns, and template
                    // reports leave out val_ columns; the binding loop below must skip exactly the
                    // same keys so that the nth column meets the nth parameter.
                    if ((values.get(key) instanceof PartList) == false) {
                        
                        // Report templates do not store value items
                        if ((report.getType() == Report.REPORT_TYPE.TEMPLATE) && (key.startsWith("val_") == true)) {
                            
                            // Skipping key startWith(val_) for reportTemplate
                            // Do not save value items to database
                            continue;
                        }
                        
                        
                        sql1 = sql1 + ",";
                        sql2 = sql2 + ",";

                        sql1 = sql1 + key;
                        sql2 = sql2 + "?";
                    }
                }

                sql1 = sql1 + ")";
                sql2 = sql2 + ")";

                // For example, a map with prop_name and prop_sort_order gives INSERT INTO <table>
                // (prop_uuid,prop_name,prop_sort_order) VALUES (?,?,?), with the later columns in
                // map iteration order.
                String sqlStatement = "INSERT INTO " + this.getTableName() + sql1 + " VALUES" + sql2;

                PreparedStatement prepStmt = report.connection.prepareStatement(sqlStatement);

                prepStmt.setObject(1, getFieldValue("prop_uuid"));

                // Map values are bound from position 2, after prop_uuid.
                int pos = 2;
                stepper = values.keySet().iterator();

                while (stepper.hasNext()) {
                    
                    String key = (String) stepper.next();

                    // A list entry is no column, as in the column loop above
                    if ((values.get(key) instanceof PartList) == true) {

                        continue;
                    }
                    
                    // Report templates do not store value items
                    if ((report.getType() == Report.REPORT_TYPE.TEMPLATE) && (key.startsWith("val_") == true)) {
                        
                        // Skipping key startWith(val_) in case we work with reportTemplate
                        // Do not save value items to database
                        continue;
                    }

                    prepStmt.setObject(pos, values.get(key));
                    pos++;
                }

                prepStmt.executeUpdate();
                prepStmt.close();
                report.connection.commit();

                // Listeners get SAVED with old value false on an insert, and true on the update
                // below.
                this.firePropertyChange("SAVED", false, true);

                isNew = false;

            } else {

                // Builds "k1 = ?,k2 = ?" over the insert's keys minus prop_uuid; i serves as a
                // first-item flag here, 1 until a key is written, so commas go only between items.
                String sql = " ";

                int i = 1;
                Iterator stepper = values.keySet().iterator();

                while (stepper.hasNext()) {
                    
                    String key = (String) stepper.next();
                    
                    if ((values.get(key) instanceof PartList) == false) {

                        // always exclude prop_uuid
                        if (key.contentEquals("prop_uuid") == true) {
                            
                            continue;
                        }

                        // Report templates do not store value items
                        if ((report.getType() == Report.REPORT_TYPE.TEMPLATE) && (key.startsWith("val_") == true)) {

                            // Skipping key startWith(val_) in case we work with reportTemplate
                            // Do not save value items to database
                            continue;
                        }

                        if (i == 0) {
                            
                            sql = sql + ",";
                        }

                        sql = sql + key;
                        sql = sql + " = ?";

                        i = 0;
                    }
                }
                
                sql = sql + " ";

                // The row is found by the uuid written into the SQL, while the SET values are
                // bound as parameters.
                String sqlStatement = "UPDATE " + this.getTableName() + " SET " + sql + " WHERE prop_uuid='" + getUuid().toString() + "'";
                PreparedStatement prepStmt = report.connection.prepareStatement(sqlStatement);

                // i is reset and reused as the parameter index from 1, following the order of the
                // SET list.
                i = 1;
                stepper = values.keySet().iterator();

                while (stepper.hasNext()) {
                    
                    String key = (String) stepper.next();

                    // A list entry is no column, as in the column loop above
                    if ((values.get(key) instanceof PartList) == true) {

                        continue;
                    }

                    // always exclude prop_uuid
                    if (key.contentEquals("prop_uuid") == true) {
                        
                        continue;
                    }

                    // Report templates do not store value items
                    if ((report.getType() == Report.REPORT_TYPE.TEMPLATE) && (key.startsWith("val_") == true)) {
                        
                        // Skipping key startWith(val_) in case we work with reportTemplate
                        // Do not save value items to database
                        continue;
                    }

                    prepStmt.setObject(i, values.get(key));

                    i++;
                }

                prepStmt.executeUpdate();
                prepStmt.close();
                report.connection.commit();

                this.firePropertyChange("SAVED", true, true);
            }
            
            // Reached only after the statement ran and was committed; a failure leaves the part
            // dirty.
            dirty = false;
        }
    }

    public String getName() throws SQLException {

        return (String) getProp("name");
    }

    protected abstract void setTableName(String n);

    protected void setValue(String field, Object o) throws SQLException {

        // The old value is read first for the change event; for any field but prop_uuid this read
        // also reloads the row if the map was cleared.
        Object old = getFieldValue(field);

        // prop_uuid is held in its own field
        if (field.contentEquals("prop_uuid") == true) {

            // prop_uuid goes only to the uuid field, never into the map, and does not set dirty.
            uuid = (UUID) o;
            this.firePropertyChange(field, old, o);

        } else {

            if (values == null) {
                
                values = new ConcurrentHashMap();
                this.load();
            }

            values.put(field, o);
            dirty = true;

            this.firePropertyChange(field, old, o);
        }
    }

    public void firePropertyChange(String fieldName, Object oldValue, Object newValue) {

        // Iterate over a snapshot of the listeners.
        PropertyChangeListener[] currListeners = (PropertyChangeListener[]) listeners.toArray(new PropertyChangeListener[]{});
        PropertyChangeEvent event = null;

        for (PropertyChangeListener plc : currListeners) {
            
            if (event == null) {
                
                // The event is created only when there is a listener, and the same event object
                // goes to every listener.
                event = new PropertyChangeEvent(this, fieldName, oldValue, newValue);
            }

            plc.propertyChange(event);
        }
    }

    /**
     * Stored as prop_parent_uuid, the column PartList selects children by.
     */
    protected void setParentUuid(UUID parent_uuid) throws SQLException {

        putPropField("parent_uuid", parent_uuid);
    }

    /**
     * Copy fields from the passed report part. Value fields (val_) are
     * copied only when isSourceTemplate is true.
     *
     * @param isSourceTemplate True to copy the value fields as well.
     *
     * @param source Part whose values are to be assigned to this one.
     */
    protected void copyValues(boolean isSourceTemplate, ReportPart source) {

        // Either way this part keeps its own uuid, which is no map entry, but takes the source's
        // other prop_ entries, parent and sort order included; no change events are fired.
        if (isSourceTemplate) {

            values.putAll(source.values);

        } else {

            for (Enumeration e = source.values.keys(); e.hasMoreElements();) {

                String field = (String) e.nextElement();
                if (field.startsWith("val_") == false) {

                    values.put(field, source.values.get(field));
                }
            }
        }

        dirty = true;
    }

    public abstract String getTableName();

    /**
     * Stored as prop_sort_order, the column loadParts orders rows by.
     */
    public void setSortOrder(int nSortOrder) throws SQLException {

        putPropField("sort_order", nSortOrder);

    }

    void putValField(String field, Object o) throws SQLException {

        String setter = "val_" + field;
        setValue(setter, o);
    }

    /**
     * prop_uuid built here is routed to the uuid field by setValue; every other prop_ field goes
     * into the map.
     */
    void putPropField(String field, Object o) throws SQLException {

        String setter = "prop_" + field;
        setValue(setter, o);
    }

    /**
     * This is true for the same instance, or for any ReportPart whose getUuid() equals this part's
     * uuid field.
     */
    @Override
    public boolean equals(Object obj) {

        boolean equal = true;

        if (!super.equals(obj)) {

            if (!(obj instanceof ReportPart)) {

                equal = false;

            } else {

                equal = (((ReportPart) obj).getUuid().compareTo(uuid) == 0);
            }
        }

        return equal;
    }

    public void clearValues() {

        // Drops all cached fields without touching the table; the next read or write reloads them
        // through load(), losing any unsaved changes.
        values = null;
    }

    @SneakyThrows
    public void delete() {

        try {

            // Removes the row by uuid and clears dirty; an SQLException comes out wrapped and
            // unchecked.
            deleteFromDatabase();

        } catch (SQLException ex) {

            ex.printStackTrace();
            throw new Exception("Report part delete error", ex);
        }
    }

    protected Object getFieldValue(String field) throws SQLException {

        Object rval = null;

        // prop_uuid is answered from the field without touching the map, so getUuid never triggers
        // a load.
        if (field.contentEquals("prop_uuid")) {

            return uuid;
        }

        if (values == null) {

            // The map is recreated before load() because populate writes through setValue, which
            // would otherwise find it null and load again.
            values = new ConcurrentHashMap();
            this.load();
        }

        rval = values.get(field);

        return rval;
    }

    Object getValue(String field) throws SQLException {

        String getter = "val_" + field;

        return (getFieldValue(getter));
    }

    /**
     * Turns a val_ field into text: null gives "", a Clob is read as an ASCII stream and any other
     * object uses toString; a failed Clob read prints the error and returns null.
     */
    String getValueString(String field) throws SQLException {
        
        Object o = getValue(field);
        String rval = null;

        if (o == null) {

            rval = "";

        } else if (o instanceof String) {

            rval = (String) o;

        } else if (o instanceof Clob) {

            Clob c = (Clob) o;

            try {

                rval = Report.readStream(c.getAsciiStream());

            } catch (IOException ex) {

                ex.printStackTrace();

            } catch (SQLException ex) {

                ex.printStackTrace();
            }
            
        } else {

            rval = o.toString();
        }

        return rval;
    }

    public boolean isNew() {

        return isNew;
    }

    @Override
    public String toString() {

        String rval;

        try {

            // Falls back to Object.toString when the uuid is null or cannot be read.
            rval = (String) getUuidString();

        } catch (Exception e) {
            
            ErrorLog.logException(e);
            rval = super.toString();
        }

        return (rval);
    }

    Object getProp(String field) throws SQLException {

        String getter = "prop_" + field;

        return (getFieldValue(getter));
    }

    /**
     * delete tool from database
     * 
     * @throws SQLException
     */
    protected void deleteFromDatabase() throws SQLException {

        Statement stmt = report.connection.createStatement();
        stmt.executeUpdate(String.format("DELETE FROM " + this.getTableName() + " WHERE prop_uuid = '%s'", getUuid().toString()));
        stmt.close();

        dirty = false;
    }

    /**
     * Works like getValueString, except that a value which is neither String nor Clob, e.g. a UUID
     * or an Integer, gives null.
     */
    String getPropString(String field) throws SQLException {

        Object o = getProp(field);
        String rval = null;

        if (o == null) {

            rval = "";

        } else {

            if (o instanceof String) {

                rval = (String) o;
            }
            if (o instanceof Clob) {

                Clob c = (Clob) o;

                try {

                    rval = Report.readStream(c.getAsciiStream());

                } catch (IOException ex) {

                    ex.printStackTrace();

                } catch (SQLException ex) {

                    ex.printStackTrace();
                }
            }
        }

        return rval;
    }

    /**
     * load tool from database
     */
    @SneakyThrows
    public void load() {

        try {

            loadFromDatabase();

            // populate marks the part dirty through setValue, so the flag is cleared here to show
            // that the fields match the row.
            dirty = false;

        } catch (SQLException ex) {

            ex.printStackTrace();
            throw new Exception("Report part load error", ex);
        }

    }

    /**
     * save tool to database
     */
    @SneakyThrows
    public void save() {

        try {

            saveToDatabase();

        } catch (SQLException ex) {

            ex.printStackTrace();
            throw new Exception("Report part save error", ex);
        }
    }

    public void setName(String name) throws SQLException {

        putPropField("name", name);

    }

    public UUID getUuid() {

        UUID rval;

        try {

            // Goes through getProp, so a subclass's getFieldValue answers; if that throws, the
            // uuid field is returned.
            rval = (UUID) getProp("uuid");

        } catch (Exception e) {

            ErrorLog.logException(e);
            rval = this.uuid;
        }

        return rval;
    }

    public UUID getParentUuid() throws SQLException {

        return (UUID) getProp("parent_uuid");
    }

    public String getUuidString() {

        return (getUuid().toString());
    }
}
