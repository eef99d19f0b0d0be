/*
 * Holds one database row in memory, keeping the uuid column separate and every other non-null
 * column in a map keyed by the lower-case column name. The row is read from a ResultSet at
 * construction. get and put work on the map, and put sets dirty. refresh rereads the row by uuid
 * from the table named in the result metadata.
 */
package com.dalvotro.reporter.report;

import com.dalvotro.core.ErrorLog;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DbRecord {
    private UUID uuid;
    final ReportStore store;
    boolean dirty;
    boolean loaded;
    private String tableName;
    /**
     * ConcurrentHashMap accepts no null values, which is why populate skips NULL columns and why
     * put with a null value throws NullPointerException.
     */
    ConcurrentHashMap values;

    DbRecord(ReportStore store, ResultSet rstmt) {
        this.store = store;
        this.dirty = false;
        this.loaded = true;
        this.values = new ConcurrentHashMap();
        try {
            populate(rstmt);
        } catch (SQLException exc) {
            // A read error is logged, and the record keeps whatever columns were copied before it
            // occurred.
            ErrorLog.logException(exc);
        }

    }

    private void reload() throws SQLException {
        Statement statement = this.store.connection.createStatement();
        ResultSet rs = statement.executeQuery("SELECT * FROM " + this.getTableName() + " WHERE uuid='" + this.getUuid().toString() + "'");

        if (rs.next()) {
            populate(rs);
        }
        statement.close();
        this.store.connection.commit();
    }

    private void populate(ResultSet rstmt) throws SQLException {
        // Accepts a result set that is still before its first row or already on a row, as
        // findArticle passes it after first().
        if (rstmt.isBeforeFirst()){ 
            rstmt.next();
        }
        ResultSetMetaData meta = rstmt.getMetaData();
        tableName = meta.getTableName(1);
        int columns = meta.getColumnCount();
        for (int column = 1; column <= columns; column++) {
            String columnName = meta.getColumnName(column);
            Object value = rstmt.getObject(column);
            if (columnName.equalsIgnoreCase("uuid")) {
                this.uuid = (UUID) value;
            } else {
                if (value != null) {
                    // Keys are stored in lower case, so callers of get and put must use lower-case
                    // keys such as "name".
                    this.values.put(columnName.toLowerCase(), value);
                }
            }

        }
        this.loaded = true;
    }

    protected Object get(String key) {
        if(key.contentEquals("uuid")){
            return uuid;
        }
        if (this.values == null) {
            this.values = new ConcurrentHashMap();
            this.refresh();
        }
        return this.values.get(key);
    }

    protected void put(String key, Object value) {
        // The uuid is kept outside the map, so put silently ignores it.
        if(key.contentEquals("uuid")){
            return;
        }
        if (this.values == null) {
            this.values = new ConcurrentHashMap();
            this.refresh();
        }
        this.values.put(key, value);
        this.dirty = true;
    }

    public UUID getUuid() {
        return uuid;
    }

    public String getName() {
        return (String) this.get("name");
    }

    protected String getTableName() {
        return tableName;
    }

    /**
     * Rereads the row and clears dirty. Columns that are now NULL keep their old value in the map.
     * Returns false when the reload fails.
     */
    public boolean refresh() {
        boolean result = false;
        try {
            this.reload();
            this.dirty = false;
            result = true;
        } catch (SQLException exc) {
            exc.printStackTrace();
        }
        return result;
    }

}
