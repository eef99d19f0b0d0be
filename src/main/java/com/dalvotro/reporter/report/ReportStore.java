/*
 * Reads and writes data over one JDBC connection. Single values live in PROPERTIES_TABLE and
 * VALUES_TABLE, addressed by KEY and an optional KEY2, and article rows are read by uuid. Writes
 * go through upsertValue, which looks for an existing row, then updates or inserts and commits, so
 * each write is its own transaction. The no-argument constructor leaves connection null, and every
 * database method needs it to be set first.
 */
package com.dalvotro.reporter.report;

import com.dalvotro.core.ErrorLog;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.UUID;

public class ReportStore {
	
    public UUID placeholderUuid = new UUID(0, 1);
    Connection connection = null;
    EmptyRecord rootRecord = null;

    public ReportStore() {
    }

    public ReportStore(Connection c) {
        this.connection = c;
    }

    /**
     * A null key2 drops the KEY2 condition, so both the existence check and the update match every
     * row with that KEY, whatever its KEY2.
     */
    private void upsertValue(String tableName, String key, String key2, Object value) throws SQLException {
        boolean update = false;
        String query = "SELECT 1 FROM " + tableName + " WHERE KEY=?";
        if (key2 != null) {
            query += " AND KEY2=?";
        }
        PreparedStatement statement = this.connection.prepareStatement(query);
        statement.setString(1, key);
        if (key2 != null) {
            statement.setString(2, key2);
        }
        ResultSet result = statement.executeQuery();
        if (result.first()) {
            query = "UPDATE " + tableName + " SET VALUE = ? WHERE KEY=?";
            if (key2 != null) {
                query += " AND KEY2=?";
            }
            update = true;
        } else {
            // With key2 the insert reads INSERT INTO t (KEY, KEY2, VALUE) VALUES(?,?,?); without
            // it, INSERT INTO t (KEY, VALUE) VALUES(?,?).
            query = "INSERT INTO " + tableName + " (KEY";
            if (key2 != null) {
                query += ", KEY2";
            }
            query += ", VALUE) VALUES(?";
            if (key2 != null) {
                query += ",?";
            }
            query += ",?)";

        }
        statement.close();
        PreparedStatement pStatement = this.connection.prepareStatement(query);
        // The parameter order differs: the update binds the value first, while the insert binds it
        // last, at index 2 without key2 or index 3 with it.
        if (update) {
            pStatement.setObject(1, value, Types.JAVA_OBJECT);
            pStatement.setString(2, key);
            if (key2 != null) {
                pStatement.setString(3, key2);
            }
        } else {
            pStatement.setObject(1, key);
            if (key2 != null) {
                pStatement.setObject(2, key2);
            }
            pStatement.setObject(key2 == null ? 2 : 3, value, Types.JAVA_OBJECT);
        }
        pStatement.executeUpdate();
        pStatement.close();
        connection.commit();
    }

    public Article findArticle(UUID articleId) {
        // The assert runs only when assertions are enabled; otherwise a null id fails at toString
        // with NullPointerException.
        assert articleId != null;
        try {
            Statement statement = this.connection.createStatement();
            ResultSet rs = statement.executeQuery(String.format("SELECT * FROM articles WHERE uuid='%s'", articleId.toString()));
            if (rs.first()) {
                return new Article(this, rs);
            }
        } catch (SQLException ex) {
            ErrorLog.logException(ex);
        }
        // null means that no row matched or that the query failed; failures are logged, not
        // thrown.
        return null;
    }

    Object getProperty(String key) throws SQLException {
        return this.getProperty(key, null);
    }

    Object getProperty(String key, String key2) throws SQLException {
        String query = "SELECT VALUE FROM PROPERTIES_TABLE WHERE KEY=?";
        if (key2 != null) {
            query += " AND KEY2=?";
        }
        PreparedStatement statement = this.connection.prepareStatement(query);
        statement.setString(1, key);
        if (key2 != null) {
            statement.setString(2, key2);
        }
        ResultSet rs = statement.executeQuery();

        // With key2 null any KEY2 matches, and only the first row returned is used. null comes
        // back both when no row matches and when the stored VALUE is NULL.
        Object value = null;
        if (rs.next()) {
            value = rs.getObject("VALUE");
        }
        statement.close();
        return value;
    }

    void setProperty(String key, Object value) throws SQLException {
        this.setProperty(key, null, value);
    }

    void setProperty(String key, String key2, Object value) throws SQLException {
        this.upsertValue("PROPERTIES_TABLE", key, key2, value);

    }

    /**
     * Each element must be a UUID, or a ClassCastException is thrown. Ids with no article are
     * skipped, so the array can be shorter than the input but keeps its order.
     */
    public Article[] findArticles(Object[] articleUuids) {
        ArrayList<Article> articles = new ArrayList<Article>();

        for (int i = 0; i < articleUuids.length; i++) {
            Article article = this.findArticle((UUID) articleUuids[i]);
            if (article != null) {
                articles.add(article);
            }
        }
        return articles.toArray(new Article[articles.size()]);

    }

    /**
     * Reads VALUES_TABLE the same way getProperty reads PROPERTIES_TABLE.
     */
    Object getValue(String key, String key2) throws SQLException {
        String query = "SELECT VALUE FROM VALUES_TABLE WHERE KEY=?";
        if (key2 != null) {
            query += " AND KEY2=?";
        }
        PreparedStatement statement = this.connection.prepareStatement(query);
        statement.setString(1, key);
        if (key2 != null) {
            statement.setString(2, key2);
        }
        ResultSet rs = statement.executeQuery();

        Object value = null;
        if (rs.next()) {
            value = rs.getObject("VALUE");
        }
        statement.close();
        return value;
    }

    void setValue(String key, String key2, Object value) throws SQLException {
        this.upsertValue("VALUES_TABLE", key, key2, value);
    }
}
