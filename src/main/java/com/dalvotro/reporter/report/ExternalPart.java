package com.dalvotro.reporter.report;

import java.sql.SQLException;
import java.util.UUID;

/**
 * A part whose fields live in report.store under getStoreKey() instead of a table. It issues no
 * SQL, and save() does nothing.
 */
public abstract class ExternalPart extends ReportPart {

    final Report report;

    ExternalPart(Report r, UUID prop_uuid) {

        // assigned before super: the ReportPart constructor already stores fields through it
        report = r;

        super(r, prop_uuid);
    }

    @Override
    protected void setTableName(String n) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected void setValue(String field, Object o) throws SQLException {

        // The part is marked dirty even when the write is dropped.
        dirty = true;

        // Without a store, writes are discarded and every read returns null, except prop_uuid.
        if (field.contentEquals("prop_uuid") == true) {

            UUID old = uuid;
            uuid = (UUID) o;
            this.firePropertyChange(field, old, o);

        } else if (report.store != null) {

            report.store.setValue(getStoreKey(), field, o);
        }
    }

    @Override
    public String getTableName() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    abstract String getStoreKey();

    @Override
    protected Object getFieldValue(String field) throws SQLException {
        return (field.contentEquals("prop_uuid")
                ? uuid
                : ((report.store == null) ? null : report.store.getValue(getStoreKey(), field)));
    }

    @Override
    public void save() {
    }
}
