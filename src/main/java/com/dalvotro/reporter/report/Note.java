package com.dalvotro.reporter.report;

import java.io.IOException;
import java.sql.Blob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.h2.engine.Constants;
import org.h2.util.IOUtils;

import com.dalvotro.core.ErrorLog;

/**
 * A note stored in the Notes table and attached to a report part
 */
public class Note {
	final Report report;
	ConcurrentHashMap values;

	boolean dirty;
	boolean isNew;
	UUID uuid;

	/**
	 * Starts as a new note with a random uuid. populate replaces the uuid from the row and clears
	 * isNew. If populate throws, the error is logged, the note stays new, and values stays null.
	 */
	Note(Report report, ResultSet rs) {
		this.report = report;
		values = null;
		dirty = false;
		isNew = true;
		uuid = UUID.randomUUID();
		try {
			populate(rs);
		} catch (SQLException e) {
			ErrorLog.logException(e);
		}
	}

	/**
	 * For new record insert
	 */
	public Note(Report report,UUID partUUID) {
		this.report = report;
		values = null;
		dirty = false;
		isNew = true;
		uuid = UUID.randomUUID();
		setReportPartUuid(partUUID);
		setSortOrder(0);
	}

	/**
	 * Reads the current row, first advancing if the cursor sits before the first row.
	 */
	private void populate(ResultSet rs) throws SQLException {
		// Get the current row
		if (rs.isBeforeFirst()) {
			rs.next(); // Advance to the first entry
		}

		ResultSetMetaData metaData = rs.getMetaData();
		int columnCount = metaData.getColumnCount();

		/*
		 * Pull in the values
		 */
		for (int colIdx = 1; colIdx <= columnCount; ++colIdx) {
			String name = metaData.getColumnName(colIdx);
			Object val = rs.getObject(colIdx);
			// uuid is kept in its own field, never in the map. Null columns are skipped, so
			// getValue returns null for them.
			if (name.equalsIgnoreCase("uuid")) {
				uuid = (java.util.UUID) val;
			} else if (val != null)
				putValue(name.toLowerCase(), val);
		}
		isNew = false;
	}

	private void persist() throws SQLException {
		// dirty is only set by putValue, which creates the map first, so values is non-null below.
		if (dirty) {
			if (isNew) {
				// Build a list of columns and values to insert
				String sqlCols = " (";
				String sqlVals = " (";

				sqlCols += "uuid";
				sqlVals += "?";
				// Both passes walk the same key set, so columns and bind positions line up only if
				// the map isn't changed between them. Example: keys sort_order, reportpart_uuid
				// give "INSERT INTO Notes (uuid,sort_order,reportpart_uuid) VALUES (?,?,?)".
				Set fields = values.keySet();
				Iterator i = fields.iterator();
				while (i.hasNext()) {
					String key = (String) i.next();
					sqlCols += ",";
					sqlVals += ",";
					sqlCols += key;
					sqlVals += "?";
				}

				sqlCols += ")";
				sqlVals += ")";

				String sqlInsert = "INSERT INTO Notes " + sqlCols + " VALUES" + sqlVals;
				PreparedStatement ps = report.connection.prepareStatement(sqlInsert);

				// Fill in the values (note the offset for the populated uuid field)
				int fillIdx = 1;
				ps.setObject(fillIdx++, getValue("uuid"));

				// Fill in the rest
				fields = values.keySet();
				i = fields.iterator();
				while (i.hasNext()) {
					String key = (String) i.next();
					ps.setObject(fillIdx++, values.get(key));
				}

				ps.executeUpdate();
				ps.close();
				report.connection.commit();
				isNew = false;
			} else {
				// Update
				String sqlUpdate = " ";

				boolean first = true;
				Set fields = values.keySet();
				for (Iterator it = fields.iterator(); it.hasNext();) {
					String key = (String) it.next();
					// putValue rejects uuid, so it never appears in the map. This skip keeps it
					// out of SET regardless.
					if (key.contentEquals("uuid"))
						continue;
					if (!first) {
						sqlUpdate += ",";
					}
					sqlUpdate += key;
					sqlUpdate += " = ?";
					first = false;
				}
				sqlUpdate += " ";
				sqlUpdate = "UPDATE Notes SET " + sqlUpdate + " WHERE uuid='" + this.getUuid() + "'";

				PreparedStatement ps = report.connection.prepareStatement(sqlUpdate);
				int fillIdx = 1;
				fields = values.keySet();
				for (Iterator i = fields.iterator(); i.hasNext();) {
					String key = (String) i.next();

					if (key.contentEquals("uuid"))
						continue;

					ps.setObject(fillIdx++, values.get(key));
				}
				ps.executeUpdate();

				ps.close();
				report.connection.commit();
			}
			// Reached only when the write succeeded. After an SQLException the note stays dirty
			// and save can be retried.
			dirty = false;
		}
	}

	/**
	 * If no row matches the uuid, the cached values are left as they are.
	 */
	private void reloadRow() throws SQLException {
		// select the new row in and populate
		Statement st = report.connection.createStatement();
		ResultSet rs = st.executeQuery("SELECT * FROM Notes WHERE uuid='" + this.getUuid() + "'");
		if (rs.next()) {
			populate(rs);
		}

		st.close();
		report.connection.commit();
	}

	public UUID getUuid() {
		return uuid;
	}

	public void setSortOrder(int order) {
		this.putValue("sort_order", order);
	}

	public void setMimeType(String mime) {
		this.putValue("mime_type", mime);
	}

	/**
	 * On a stored note, the first write loads the row into the map before the new value is put, so
	 * the other columns are kept. load clears dirty, and the put below sets it again.
	 */
	protected void putValue(String key, Object value) {
		if (key.contentEquals("uuid")) {
			return;
		}
		if (values == null) {
			values = new ConcurrentHashMap();
			load();
		}
		values.put(key, value);

		dirty = true;
	}

	public void setReportPartUuid(UUID uuid) {
		this.putValue("reportpart_uuid", uuid);
	}

	public String getMimeType() {
		return (String) this.getValue("mime_type");
	}

	/**
	 * Held as a blob of the UTF-8 text, the same form a stored note reads back as, so getNote and
	 * every later save can read it again.
	 */
	public void setNote(String note) throws SQLException {
		Blob blob = report.connection.createBlob();
		blob.setBytes(1, note.getBytes(Constants.UTF8));
		this.putValue("note", blob);
	}

	/**
	 * uuid comes from the field. The first access of any other key loads the row.
	 */
	protected Object getValue(String key) {
		Object value;
		if (key.contentEquals("uuid")) {
			return uuid;
		}
		if (values == null) {
			values = new ConcurrentHashMap();
			load();
		}

		value = values.get(key);

		return value;
	}

	/**
	 * Reads the blob as text, taking its length as the character count. Returns "" when no note is
	 * set or stored, and after logging an SQL or IO error.
	 */
	public String getNote() {
		Blob sbNote = null;
		sbNote = (Blob) this.getValue("note");
		if (sbNote == null)
			return "";
		try {
			return IOUtils.readStringAndClose(IOUtils.getReader(sbNote.getBinaryStream()),
					(int) sbNote.length());
		} catch (SQLException e) {
			ErrorLog.logException(e);
		} catch (IOException e) {
			ErrorLog.logException(e);
		}
		return "";
	}

	/**
	 * Returns false only when reloading the row fails. dirty is cleared because the map now
	 * mirrors what is stored.
	 */
	public boolean load() {
		boolean rc = false;
		try {
			// if new - no row to pull
			if (!isNew) {
				reloadRow();
			}
			// Clear dirty flag (since we're caching)
			dirty = false;
			rc = true;
		} catch (SQLException s) {
			s.printStackTrace();
		}
		return (rc);
	}

	/**
	 * Returns false after printing the trace when the write throws.
	 */
	public boolean save() {
		boolean result = true;
		try {
			persist();
		} catch (SQLException e) {
			e.printStackTrace();
			result = false;
		}
		return result;
	}

}
