/*
 * Brings a report database schema up to version 3.1 by adding the val_flag INT column to Sections
 * when the given version is older. It also holds, as constants, column definitions for six report
 * tables and DDL statements that create further tables and indexes.
 */
package com.dalvotro.reporter.report;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class SchemaUpgrade {

    /**
     * In each entry, the first row holds only a table name, and each later row pairs a column name
     * with its SQL type.
     */
    private static final String TABLE_DEFINITIONS[][][] = {
        {
            {"Sections"},
            {"prop_helphints", "ARRAY"},
            {"prop_type", "INT"},
            {"prop_flag", "INT"},
            {"val_flag", "INT"}
        },
        {
            {"Items"},
            {"prop_helphints", "ARRAY"},
            {"prop_library", "ARRAY"},
            {"val_summarize", "BOOLEAN"},
            {"val_flag", "INT"},
            {"prop_requirement", "INT"},
            {"prop_answer_format", "VARCHAR"},
            {"prop_answer_type", "VARCHAR"}
        },
        {
            {"Comments"},
            {"val_comment", "VARCHAR"}
        },
        {
            {"QuickComments"},
            {"prop_comment", "VARCHAR"},
            {"prop_type", "INT"}
        },
        {
            {"Pictures"},
            {"val_handling", "INT"},
            {"val_type", "INT"},
            {"val_picture", "BLOB"},
            {"val_file", "VARCHAR"},
            {"val_xml", "VARCHAR"}
        },
        {
            {"Pages"},
            {"prop_type", "INT"},
            {"prop_text", "VARCHAR"},
            {"prop_toprint", "BOOLEAN"}
        }
    };
    /**
     * DDL statements that create an index on items, the Media, Notes, Parts and Objects tables,
     * and an index on Parts.
     */
    private static final String SCHEMA_STATEMENTS[] = {
        "CREATE INDEX index_required ON items(prop_requirement, prop_uuid, prop_parent_uuid)",
        "CREATE TABLE Media ( prop_uuid UUID, prop_parent_uuid UUID, prop_sort_order INT DEFAULT 0, prop_name VARCHAR, prop_hint VARCHAR, prop_description VARCHAR, val_mime_type VARCHAR, val_data BLOB, val_uri VARCHAR, PRIMARY KEY (prop_sort_order, prop_parent_uuid, prop_uuid, val_mime_type))",
        "CREATE TABLE Notes(uuid UUID NOT NULL, reportpart_uuid UUID,mime_type VARCHAR(255) NOT NULL, note BLOB, uri VARCHAR, revision_date DATE,  sort_order INT, PRIMARY KEY (reportpart_uuid, uuid, sort_order))",
        "CREATE TABLE Parts(item IDENTITY,class_uuid UUID NOT NULL,class_name VARCHAR(255) NOT NULL,class_persist OTHER, sort_order INT)",
        "CREATE INDEX index_parts ON Parts(item, class_uuid, sort_order)",
        "CREATE TABLE Objects(object_uuid UUID NOT NULL,object_persist OTHER NOT NULL,PRIMARY KEY (object_uuid))"
    };

    /**
     * Example: 3.0 adds the column and returns 3.1, while 3.1 or above runs nothing and still
     * returns 3.1, even for 4.0. A null currentVersion throws NullPointerException when it is
     * unboxed.
     */
    public static Float upgradeFrom(Connection c, Float currentVersion) throws SQLException {
        if (currentVersion < 3.1f) {
            SchemaUpgrade.addColumn(c, "Sections", "val_flag", "INT");
        }
        return 3.1f;
    }

    public static void addColumn(Connection c, String tableName, String columnName, String sqlType) throws SQLException {
        Statement st = c.createStatement();
        // For the call above, the statement reads ALTER TABLE Sections ADD val_flag INT, and the
        // change is committed right after.
        st.executeUpdate("ALTER TABLE " + tableName + " ADD " + columnName + " " + sqlType);
        st.close();
        c.commit();
    }
}
