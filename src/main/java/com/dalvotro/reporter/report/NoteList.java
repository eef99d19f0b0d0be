package com.dalvotro.reporter.report;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * List of Notes, either all of them or those of one report part
 */
public class NoteList implements Iterable {
	final Report report;
	ArrayList notes;

	NoteList(Report report, UUID uuid) {
		this.report = report;
		notes = null;
		loadNotes(uuid);
	}

	/**
	 * A null uuid selects every note; otherwise only notes whose reportpart_uuid matches. Both are
	 * ordered by sort_order ascending. On SQLException the list keeps whatever rows were read
	 * before the error.
	 */
	private void loadNotes(UUID uuid) {
		try {
			notes = new ArrayList();

			Statement st = report.connection.createStatement();
			ResultSet rs = st.executeQuery((uuid == null) ? "SELECT * FROM Notes ORDER BY sort_order ASC"
					: "SELECT * FROM Notes WHERE reportpart_uuid = '" + uuid.toString() + "' ORDER BY sort_order ASC");
			while (rs.next()) {
				Note p = createNote(rs);
				notes.add(p);
			}

			st.close();
		} catch (SQLException s) {
			s.printStackTrace();
		}
	}

	/**
	 * Get the number of notes
	 * 
	 * @return - Number of notes
	 */
	public int size() {
		// This fallback loads every note, not just one part's.
		if (notes == null) {
			loadNotes(null);
		}
		return (notes.size());
	}

	/**
	 * Get an note by index
	 * 
	 * @param index
	 *            - position of the note
	 * @return - notes a given position
	 */
	public Note getNote(int index) {
		if (notes == null) {
			loadNotes(null);
		}
		// An index outside 0..size()-1 throws IndexOutOfBoundsException.
		return (Note) notes.get(index);
	}

	protected Note createNote(ResultSet rs) {
		return new Note(report, rs);
	}

	@Override
	public Iterator iterator() {
		if (notes == null) {
			loadNotes(null);
		}
		// The returned iterator rejects remove.
		return new ReportIterator(report, notes.iterator());
	}
}
