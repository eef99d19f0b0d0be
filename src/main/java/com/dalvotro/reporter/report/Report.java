/*
 * Wraps one report kept in an H2 database file: open connects to an existing database, caches the
 * report type, and runs SchemaUpgrade when the stored version is not 3.1, while close commits and
 * releases the connection. Properties go through a ReportStore built on that connection. Item,
 * comment and picture lookups, comment counts and the summarized, required and flagged item lists
 * run SQL directly on the connection. Sections, notes and detail objects are built on demand with
 * this report passed in, so they share its connection and store. The nested enums map integer
 * codes to constants and back, and parse codes that arrive as text; open must run before any
 * query, since connection and store stay null until then.
 */
package com.dalvotro.reporter.report;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import com.dalvotro.core.ErrorLog;
import lombok.SneakyThrows;
import org.h2.store.fs.FileUtils;

public class Report {
	
	/**
	 * Reads the stream in 1024-byte chunks until read returns -1, then decodes all bytes at once
	 * with the platform default charset. The stream is left open for the caller to close.
	 */
	public static String readStream(InputStream in) throws IOException {
	    ByteArrayOutputStream bo = new ByteArrayOutputStream();
	    byte[] b = new byte[1024];
	    for (;;) {
	        int n=in.read(b);
	        if (n==-1) break;
	        bo.write(b, 0, n);
	    }
	    return new String(bo.toByteArray());
	}	
	static String pngBase64 = "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAAB3RJTUUH3AMBDgcS4FKhxAAAAAlwSFlzAABJ0gAASdIBqEWK+AAAAARnQU1BAACxjwv8YQUAAA1wSURBVHja7VtJbBvXGf5m4XATSVGSrc2W4zpN4qZF6iQO0iWp0xZB0uZUIIce2kPPPfVcwPG1hxx76K0tUsBID0lbBEh7aFK7cmDXSNwGieM4lmXtIiVRpLjM3v+fhZwhhxQlWbKB+JeeODPvzZv3f+/7l/eGAh7IA3kgD+SBPJAvrQjBk+np6aSqqvF7Paj9kDNnzmwKgmBHAnD+/Plk/nD+TQHCy3Qq3uvB7pOs2rb98xe//+K7wYsy/xk8NPiLmBz78clHT4I+7/VA77rY9DM3P3e4UCz8jk6PBetE94/4UC6bw+ihUUiidCBFFMRti7CLH9joKJl0BpPjkyATmDp79myI4Q4DLNuiOtcdFIvFu4e8bd+1873UTU1NNc9fe+01nDt3LgxAUBiIYAc+MLtROKqvnZz36msndb1E7lZxZ2EF1z7+1KWV8+t2FOwugLN7TIPgcfBgnCv+se3WN4/dRm5b2IHr4Tate92+rNC9EfcE+poYO4SXfvDctpMWCQCjVqvVsbS4CFXMQfAAaIEptBS3EVA+Wgkros6KUNSyut3nFYuvdenDap3HrC0Ilt4PabubACsrigREfKqpvBBggj/vQhMIGybPkoU2EBACIHRsRV1vKdnRln+sHv15xxltBv1ablcTYCC4xGXZU74FAsMgiRbiioF43HCOedC6LqBal9FQRZhtQDRnrmMWd3bcHTjHmTufsiGGJmp3AFDhUKTEOGS1AGEAFMVEPqvj8JBGnxbSKXdQpYqF4oaOpYKCUlmBbootpZknXQbemu3O40gA7G79uM+TdRF96t8dAHjKxmIckz3lwecWRoc1PDSpY/KwTACkKHmS6cEWVE3F6kYV2QEVM/MC1koJGD4IXRXsDcbO24AYKdwdBrDEJKk58xIBO5hVMTWu4cSROA7lh5GMT0AW82SdOnRjBanECt1ThGlqdB7DVk1x7DY0k4iaXWwLVLgP1x/wZzsYPNA9+wBfYrLYnH1ZtjCS1zE+ImA4l0Mm+Rg9a6TZVlLy1FZ2GFKubmB90yC/kCB/ILQpGQEAooGwutznh9AoAA2eKcfodgFAOKEge5JcABiBZMLAQMokiseQiA+HlHdZE4MijxML1qjNJpmHgc0yWr4gONjADHYoiE4TsQyNnFKsa5tgv5CEvhO4SAY0QWCPKkvO7Dv+QHaLQn5BEpLdOEOgKWQGIuIx14fQiDoHHEqUurGgBVBt/TpMrYbkxFPeGBEyFRbL7QA6e23Y6Ed6mICLMiviJYPkDKk5eVrdMOlhVe8hYaRtW4NhqS51GQyR7pHFwKAjFPVB71KvbtH6RK9CK93hUILcsWedDMSnvGlxsSj5QTPamKbVNT3uEwB3xHLAodh2jDx9jGJ9HXWtSOCsUP1YoLlKdF+iPGATtQbQaCSoXm7SsX1WYbeZQKANvHPLNFCcu4Jk/ii0ahqNjVknPA8e/xYMZyLcKZBFsbmTIUvC7p1ge3oa82bP6U/kRCdFzk1DOlmiTPFTJGObkCSKArZOIa+AmrpC9VUqCjQ9SXWUR4hhZZvP8ViB9llvmgdQmP8IeqOMXCIFJZVDrbKO1Tv/gykmMDz1hKNsu0g8af3p35sBTlIhh7MqXU9jvWQSMBVSuIhsuuLMMrfVDZ2SIRXLxRg5vxxRMekA2K50JBhehb+24Gu1cgGlxU/ciYinYAlxWqPUnHsKM1cwNH4CifRgp1Ke4+7HEfb0AXB8gBQycwEKDWIQKwVKeRtVygI1SolVp3WtLlHcT6NcyZCppJyZkIKLpSawgVn26/xrXr1lmli8/m+iueEoLUgJAqHleG3LxMrND/DI6Vc6lRL3kAe0lqsImUB4GSRBVWNYM0nZLY0objpXTVMi2sfpk50fr6YCq8XAzKMNFDuibvaL/2CjuIg6+RuWgUzO8QFBKa3MQLQ0KMSOoEhOHrBnBrgDbGdAS+ghtgyD7ByCT2EvYZJaHEKA5oHT1rlP/SYIwEZhEdc/fN+ZfadXcnqZTAb1cqpteBYalQLVnQgrxSbQXxTs4QS9Ja4bx33phmgrb7CjaoLKN9vYofZ+JGioGq5e/GtTeZZEcoASL8VlVZsoikwmGFbDAcDcKwN8E4hkQJdEw446bDm7dpDswIlBcVvXLdz470VUNlZD3SYHskhQBqY3tsKjIAVHx45SwtUJAMxwu50D4EZhJ+sLK96trXdkR9VEMCTg7XnAxybzqJY3MP3u7Y7eBwiAuCKiuDwTun70+ElkMwMd7SUKjdZuo0AzuyIvrOsGllbWA6pHdRimdwckbbYfVFyj/jmrfPn5x3Hi2AiWlw089dxzWPjTG4iRl5+i+H+cFmBTtQUc+tcf8Xz5FtbiOuZVCytyCmPHT2NhsXMXu1KpISHtcjHkC2dZqqrj1u1lhLcC27ZFW5PbBmQAnGYbtz0r3mjozRz+xNFhjI2kMbe8gtK1j/AdtY6X12dwQjChPPo14Mz36D4Tzzz+CIVHC6rO+cYWbt6+iKvKGO4Ig5T/t97oldfLGMuLe2OAZbv5taqqfe+uhMAIencPBFacQeU8PSh/fvsfaGzOYfTIGCbeexc/KS9BymZcsEvEwNIa89rx+hZNjEDszNL5I/Mf48js37AyNI7P0hOYSU5gLTtO/sSk53a+4StfvoLf/PCln9LhG9sywCblORlRySs3pbsFtB3agfQ2oLjVJTbRGmN2fhlPnD4FjWIop8/Ojez165T5VWhNnU5zokFEoEIg2BQakaLssFZFfusLnLK+wGPU/7otYJmSpnouhwW9Ql5MwArpsnrlKpamL9F9wkvbAtBkAM1UQ234O6G9XWAb5XkWVE0nP2KiH6lZOSRIIWN4mBKBBQ9weqJOE7C5wetqAsBwQAADwIsgJUHMkMnh8VKYmEGKZghsxahBWy+gcuMzaBROGzQGjYrk6jYZfG5PBpiW6ZpAHxTg2WW/wU6NP23Y2ImslWhNoShAfsRxwJJfweZSLgE5yvlpreEoz4WXv7LsmAZRtYOFdqAErwu2feQspQ/niJiRAPgZmrMLQw/RAwCEtqoZIBqc/7kzdTtltbBB9KZ+iQEmzbzkM4BX+GwCWoM9s6O8+2k5EyIwM/RW0hRcBLR4K3h/HRmjfJK3shYjAWD0WalGQ6UVXZk+S60Ni32UtQ0D1Wod4uExymECiRYrVN3izQV3pll53TUDPncAsGstbm4zTgJ2gKb0SFcAWv1YTshxfMABiKbxRFchDg7CYGr7PoUBaNTcwsLKUxh0mGCyGQS+zyC0ZX0RFiu6PT5Eh5e3AcDbjgpGgX2WwuoGpJHDMNi52WzXkjtcRoejAdu7zgxwWWCzf5Ck7h36JAoDwPKwf957T5AB0A4OgKXVNRwfyqARp6RGq6I5fKY+hTvEE87sk2snBrh+wH173b42ERA0+uBl0d1Cay4fezDABUDTDsYEWOYXlvFVyu+rlPujWAkOxvUBDht01+lRsfiTTFWICNPd4pV3fXsAfBAOkgHzi6uIp55CPZn29rgDmrAv4lUeAeCYgOaCwEzYdvunjQ10eJRCYYJCYSPy9bj7itxbDkPFQcl6cRVKIoky5QK4fT3Mak6IVNFR3mGBZrSOg0BF6B7EwCujSTcUzm/zaszGsSEDByVxc80BX0tnOtXgLJBzErZ9nwW6mxR1KN2xaAuf01GKehqNBMBnwDNPfxNPfONk81pUu36u7eS6KIpIxRXUhigd5lzfT+UcH2e7IHAG2FdOYndN3SW39wk6vNqVAbwgSafTHdd3ouROr7HJxQkEM5ODQc+X3Up4AR69XnoL3a5E5wIgKJ2vjnUAkM1mI7O+fl827pQF7SJTEmQO5tHgnSLK/etDlBhlMpBMHTHKBQRyyra32JUQ/FqrFwm2eYxPKDkIAFGvVKU4yxuRk5OTuJdSq9dhJlIo/+rXGH7yNLITUxApL7Ao/puVEhpzMyh/eAWFf/4d9uc3kKDlr0wqyaR559eiolexDBylUI82ASA+/KFWr/3yvYvvjd5T7Un4G50Smd7VWAbJBUrXFxY7Gz38ddxEHOpXbiHx+ad2+rPral7VEgM2v5sWECMwTKe4DAlGAF5CcWZDrvNOCJwLFy7kVVP9LuX/SU3TpEajIdNSWNZ1XaIFkmgapsjfKLUtu/9vTu5CTj99+tnSRulnlz649PuRQyOXo9rwYm1+YZ4sol798OrljxYvTVdfyadPDYri8zFLODUAHEtaGJRtO86LJoOiRV03KjXdnNVsXCCczlMe8H4IgAhhpshe8c1N3OaePcv09PS3yRTffuutt86+/vrrv93BrRwPnbjxozRSTyI2PGvZA5sULp/myKpj9QNg+c3QhnnvTND0ioYWg/YdgEwmc7NWq80lEgmFTis7uNXyAXiniso70Jf9ir/0uGnb7wghvLHS3/7WHoSc8OLs7OwnyWSSWbfvefh9988R165dqyqK8gkVd8vnywbACy+8YFAucCMej9deffXVff/vjX5M4MCFALhFJiCSP+C3HftqBvclAKT8fCwWI/0z0t576y33nQl4UhwYGJiv1+v7uxN7vwKwvr6+ST5glhZjB7cbc7+J989N+x4F/g+JkcJIZRGwQgAAAABJRU5ErkJggg==";

	/**
	 * SneakyThrows lets this method throw the checked Exception it wraps around driver and SQL
	 * failures without declaring it.
	 */
	@SneakyThrows
	public void open(String sPath) {
		try {
			Class.forName("org.h2.Driver");
			// Strips the H2 file suffix so the JDBC URL names the database, e.g. "/data/r1.h2.db"
			// becomes "/data/r1"; a path without the suffix is used as given.
			if (sPath.endsWith(".h2.db"))
				sPath = sPath.substring(0, sPath.length()
						- ".h2.db".length());
			path = sPath;
			// IFEXISTS=TRUE makes H2 fail instead of creating an empty database when the file is
			// missing, so open never makes a new report.
			connection = DriverManager.getConnection("jdbc:h2:" + sPath
					+ ";IFEXISTS=TRUE", "sa", "");
			// The store must exist before getType, because getProperty returns null while store is
			// null and the type would stay UNDEFINED.
			store = new ReportStore(connection);
			type = this.getType();
			// Runs last, because readVersion and setProperty both go through the store created
			// above.
			stampVersion();
		} catch (ClassNotFoundException e) {
			ErrorLog.logException(e);
			throw new Exception("Report open error", e);
		} catch (SQLException e) {
			ErrorLog.logException(e);
			throw new Exception("Report open error", e);
		}
	}

	/**
	 * Upgrades only when the stored version differs from 3.1, then saves whatever version
	 * SchemaUpgrade returns. For example, a report with no REPORT_VERSION reads as 3.0, so
	 * upgradeFrom(connection, 3.0f) runs.
	 */
	private void stampVersion() throws SQLException {
		Float version = readVersion();

		if (version != 3.1f)
			setProperty("REPORT_VERSION", SchemaUpgrade.upgradeFrom(connection,
					version));
	}

	/**
	 * Returns the items row whose prop_uuid matches, or null when there is no such row or the
	 * query fails; SQL errors go to ErrorLog and other exceptions to the console.
	 */
	public Item getItem(UUID uuid) {
		try {
			assert (uuid != null); //implied assertion defaults to disabled unless using -ea command line switch.
			Statement stmt = null;
			stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(String.format(
					"SELECT * FROM items WHERE prop_uuid='%s'", uuid
							.toString()));
			// Only the first matching row is used; Item reads its fields from the current row of
			// rs.
			if (rs.first()) {
				return new Item(this, rs);
			}
		} catch (SQLException e) {
			ErrorLog.logException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Builds a fresh SectionList and takes the part at index n from it; the cast assumes that part
	 * is a Section.
	 */
	public Section getSection(int n) {
		return (Section) getSections().getPart(n);
	}
	
	/**
	 * Seeds the new section by type: OVERVIEW gets a header, footer and sidebar page, PAGE gets
	 * one ordinary page, SUBSECTION gets only a title, and UNDEFINED gets nothing. The section is
	 * saved once, after its pages are added.
	 */
	public Section addSection(SECTION_TYPE type) throws SQLException {
		Section s = new Section(this);
		s.setType(type);
		PageList pages = s.getPages();
		switch (type) {
		case OVERVIEW:
			s.setTitle("New Section");
			pages.addPart(new Page(this, PAGE_TYPE.HEADER));
			pages.addPart(new Page(this, PAGE_TYPE.FOOTER));
			pages.addPart(new Page(this, PAGE_TYPE.SIDEBAR));
			break;
		case PAGE:
			s.setTitle("New Page");
			pages.addPart(new Page(this, PAGE_TYPE.PAGE));
			break;
		case SUBSECTION:
			s.setTitle("New Subsection");
			break;
		case UNDEFINED:
			break;
		default:
			break;
		}
		s.save();
		return s;
	}

	/**
	 * The version property may come back as text or as a Float. Text is parsed, so "3.1" gives
	 * 3.1f, and a missing property gives 3.0.
	 */
	Float readVersion() throws SQLException {
		Float version;
		Object value = getProperty("REPORT_VERSION");
		if (value instanceof String)
			version = Float.valueOf((String) value);
		else {
			version = (Float) value;
			if (version == null)
				version = 3.0f;
		}
		return version;
	}

	/**
	 * Returns null instead of failing when no report is open or after close, because store is null
	 * then.
	 */
	public Object getProperty(String what, String extra) throws SQLException {
		return store == null ? null : store.getProperty(what, extra);
	}

	/**
	 * Database path without the ".h2.db" suffix, as passed to the JDBC URL in open.
	 */
	String path;
	/**
	 * Null before open and after close.
	 */
	ReportStore store;
	/**
	 * Created with the report itself and carries the fixed ROOT id, so the root record exists even
	 * before a database is opened.
	 */
	private ReportPart root = new RootRecord(this, this, KNOWN_ID.ROOT
			.getUUID());
	/**
	 * Cached report type; UNDEFINED means getType still has to read it from the store.
	 */
	REPORT_TYPE type = REPORT_TYPE.UNDEFINED;
	Connection connection;

	/**
	 * Stored as a Long so that getNumber can cast the value back.
	 */
	public void setNumber(long iSequence) throws SQLException {
		store.setProperty("REPORT_NUMBER", new Long(iSequence));
	}

	/**
	 * The property is written before the cache is updated, so if the write throws, the cached type
	 * keeps its old value.
	 */
	public void setType(REPORT_TYPE type) throws SQLException {
		setProperty("REPORT_TYPE", type);
		this.type = type;
	}

	public void setProperty(String what, Object value) throws SQLException {
		setProperty(what, null, value);
	}

	/**
	 * A null extra is used by the two-argument overload; the store holds the value under the what
	 * and extra pair.
	 */
	public void setProperty(String what, String extra, Object value)
			throws SQLException {
		store.setProperty(what, extra, value);
	}

	/**
	 * A null or empty id array returns an empty array without touching the store.
	 */
	public Article[] findArticles(Object[] articleUuids) {
		return (articleUuids != null && articleUuids.length > 0) ? store
				.findArticles(articleUuids) : new Article[0];
	}

	/**
	 * Same lookup pattern as getItem, against the comments table; returns null when there is no
	 * row or on error.
	 */
	public Comment getComment(UUID uuid) {
		try {
			assert (uuid != null);  //implied assertion defaults to disabled unless using -ea command line switch.
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(String
					.format("SELECT * FROM comments WHERE prop_uuid='%s'",
							uuid.toString()));
			if (rs.first()) {
				return new Comment(this, rs);
			}
		} catch (SQLException e) {
			ErrorLog.logException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public Object getProperty(String what) throws SQLException {
		return getProperty(what, null);
	}

	public String getPath() {
		return path;
	}

	/**
	 * Same lookup pattern as getItem, against the pictures table.
	 */
	public Picture getPicture(UUID uuid) {
		try {
			assert (uuid != null);  //implied assertion defaults to disabled unless using -ea command line switch.
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt.executeQuery(String.format(
					"SELECT * FROM pictures WHERE prop_uuid='%s'", uuid
							.toString()));
			if (rs.first()) {
				return new Picture(this, rs);
			}
		} catch (SQLException e) {
			ErrorLog.logException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Does nothing when no connection is open, so calling close twice is harmless.
	 */
	@SneakyThrows
	public void close() {
		try {
			if (connection != null) {
				// first ensure that all previous transactions have been committed
				connection.commit();
				connection.close();
				// Clearing store and type makes getProperty return null, and a later open re-reads
				// the type from the new database.
				connection = null;
				store = null;
				type = REPORT_TYPE.UNDEFINED;
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw new Exception("Report close error", e);
		}
	}

	public Note createNote(UUID uuid) {
		return new Note(this, uuid);
	}

	protected ReportPart getRoot() {
		return root;
	}

	public NoteList getNotes(UUID uuid) {
		return new NoteList(this, uuid);
	}

	/**
	 * Counts comments whose parent item has the given uuid as its own parent. A comment counts
	 * only if its text is non-empty or at least one picture has the comment as parent. Returns 0
	 * when the query fails.
	 */
	final long countItemComments(UUID uuid) {
		long count = 0;
		try {
			Statement stmt = connection.createStatement();
			ResultSet count_results = stmt
					.executeQuery("SELECT COUNT(*) from Comments INNER JOIN Items ON Comments.prop_parent_uuid = Items.prop_uuid WHERE Items.prop_parent_uuid = '"
							+ uuid.toString()
							+ "' AND (LENGTH(Comments.VAL_COMMENT)>0 OR (select Case When (select COUNT(*) from Pictures WHERE Pictures.prop_parent_uuid = Comments.prop_uuid) > 0 then 'true' else 'false' end))");
			if (count_results.next()) {
				if (count_results.isBeforeFirst())
					count_results.next();
				Object o = count_results.getObject(1);
				// COUNT(*) is read as a Long; a null value gives 0.
				count = (o != null) ? (Long) o : 0;
			} else {
				count = 0;
			}
			stmt.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return count;
	}

	/**
	 * Counts comments two levels down: sections whose parent is uuid, items inside those sections,
	 * and comments on those items. The same rule of non-empty text or at least one picture
	 * applies, and a failed query gives 0.
	 */
	final long countSectionComments(UUID uuid) {
		long count = 0;
		try {
			Statement stmt = connection.createStatement();
			ResultSet count_results = stmt
					.executeQuery("SELECT COUNT(*) from Comments INNER JOIN (Select Items.prop_uuid from Items INNER JOIN (Select Sections.prop_uuid from Sections where Sections.prop_parent_uuid ='"
							+ uuid.toString()
							+ "') a ON a.prop_uuid = Items.prop_parent_uuid ) b ON b.prop_uuid = Comments.prop_parent_uuid AND (LENGTH(Comments.VAL_COMMENT)>0 OR (select Case When (select COUNT(*) from Pictures WHERE Pictures.prop_parent_uuid = Comments.prop_uuid) > 0 then 'true' else 'false' end))");

			if (count_results.next()) {
				if (count_results.isBeforeFirst())
					count_results.next();
				Object o = count_results.getObject(1);
				count = (o != null) ? (Long) o : 0;
			} else {
				count = 0;
			}
			stmt.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
		return count;
	}

	/**
	 * Returns only the last name component of the stored path, which has no ".h2.db" suffix.
	 */
	public String getFileName() {
		return FileUtils.getName(getPath());
	}

	public Long getNumber() throws SQLException {
		// Casts to Long, matching the type setNumber writes; a missing property gives null.
		return (Long) store.getProperty("REPORT_NUMBER");
	}

	/**
	 * Reads the stored type only while the cache is UNDEFINED. A missing property keeps UNDEFINED,
	 * so the next call queries the store again.
	 */
	public REPORT_TYPE getType() throws SQLException {
		if (type == REPORT_TYPE.UNDEFINED) {
			type = (REPORT_TYPE) getProperty("REPORT_TYPE");
			if (type == null)
				type = REPORT_TYPE.UNDEFINED;
		}
		return type;
	}

	public ReportOptions getReportOptions() throws SQLException {
		return new ReportOptions(this);
	}
	
	public ReportDetails getReportDetails() throws SQLException {
		return new ReportDetails(this);
	}
	
	public ClientDetails getClientDetails() throws SQLException {
		return new ClientDetails(this);
	}

	/**
	 * Existence check: stops at the first row with val_summarize true, and returns false on no
	 * rows or on any error.
	 */
	public boolean hasSummarizedItems() {

		try {
			List<Item> list = new ArrayList<Item>();
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt
					.executeQuery("SELECT 1 FROM items WHERE val_summarize=true");

			if (rs.next())
				return true;

		} catch (SQLException e) {
			ErrorLog.logException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns summarized items grouped by parent and then in sort order, or an empty array when
	 * there are none. Returns null when the query fails.
	 */
	public Item[] getSummarizedItems() {
		
		try {
			List<Item> list = new ArrayList<Item>();
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt
					.executeQuery("SELECT * FROM items WHERE val_summarize=true ORDER BY prop_parent_uuid, prop_sort_order");
			
			while (rs.next()) {
				list.add(new Item(this, rs));
			}
			return list.toArray(new Item[0]);
		} catch (SQLException e) {
			ErrorLog.logException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * True when any item's prop_requirement differs from NOTREQUIRED's code 0. The OK code -1 also
	 * counts as required here.
	 */
	public boolean hasRequiredItems() {
		
		try {
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt
					.executeQuery(String.format("SELECT 1 FROM items WHERE prop_requirement<>%d",
							REQUIREMENT_FLAG_TYPE.NOTREQUIRED.getValue()));
			
			if (rs.next())
				return true;
			
		} catch (SQLException e) {
			ErrorLog.logException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Lists items whose prop_requirement differs from 0, in the same parent and sort order as
	 * getSummarizedItems; returns null on error.
	 */
	public Item[] getRequiredItems() {
		
		try {
			List<Item> list = new ArrayList<Item>();
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt
					.executeQuery(String.format("SELECT * FROM items WHERE prop_requirement<>%d ORDER BY prop_parent_uuid, prop_sort_order",
							REQUIREMENT_FLAG_TYPE.NOTREQUIRED.getValue()));
			
			while (rs.next()) {
				list.add(new Item(this, rs));
			}
			return list.toArray(new Item[0]);
		} catch (SQLException e) {
			ErrorLog.logException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Lists items whose val_flag differs from UNFLAGGED's code 0, ordered by parent and sort
	 * order; returns null on error.
	 */
	public Item[] getFlaggedItems() {
		
		try {
			List<Item> list = new ArrayList<Item>();
			Statement stmt = connection.createStatement();
			ResultSet rs = stmt
					.executeQuery(String.format("SELECT * FROM items WHERE val_flag<>%d ORDER BY prop_parent_uuid, prop_sort_order",
							FLAG_TYPE.UNFLAGGED.getValue()));
			
			while (rs.next()) {
				list.add(new Item(this, rs));
			}
			return list.toArray(new Item[0]);
		} catch (SQLException e) {
			ErrorLog.logException(e);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each call builds a new SectionList over this report.
	 */
	public SectionList getSections() {
		return new SectionList(this);
	}
	
	/**
	 * Adds up countPages of every section; any exception is logged and the whole total becomes 0.
	 */
	public long countPages() {
		try {
			long result = 0;
			for (Section s : getSections()) {
				result += s.countPages();				
			}
			return result;
		} catch (Exception e) {
			ErrorLog.logException(e);
			return 0;
		}
	}

	/**
	 * Codes are single bits, 2 through 32, and UNFLAGGED is 0.
	 */
	public enum FLAG_TYPE {
		UNFLAGGED(0),
		COMPLETE(1 << 1),
		FOLLOWUP(1 << 2),
		PICTURE(1 << 3),
		COMMENT(1 << 4),
		REQUIRED(1 << 5),
		;    
		
		private FLAG_TYPE(int code) {
			this.code = code; 
		}

		int code;

		/**
		 * Matches one code exactly, so a combined value such as 6 (COMPLETE plus FOLLOWUP) or any
		 * unknown code returns UNFLAGGED.
		 */
		static public FLAG_TYPE convert(final int code) {
		    FLAG_TYPE[] directions = FLAG_TYPE.class.getEnumConstants();
		    for (FLAG_TYPE dir : directions) {
		        if (dir.getValue() == code ) {
		            return dir;
		        }
		    }
			return UNFLAGGED;
		}
		
		/**
		 * Non-numeric text, such as "" or "x", also gives UNFLAGGED.
		 */
		static public FLAG_TYPE convert(String code) {
			try {
				final int nCode = Integer.parseInt(code);
				return convert(nCode);
			} catch (Exception e) {
				return UNFLAGGED;
			}
		}

		public int getValue() {
			return code;
		}
		/**
		 * Converts the instance to a non-localized string identifying this instance's code value.
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}

	/**
	 * Fixed ids whose high 64 bits are zero and whose low 64 bits hold a small number; ROOT prints
	 * as 00000000-0000-0000-0000-000000000001.
	 */
	public enum KNOWN_ID {

		/**
		 * Declaration order is not numeric order: COMPANY_DETAILS uses 5 and SECTIONS uses 4.
		 */
		NONE(new UUID(0, 0)), ROOT(new UUID(0, 1)), REPORT_DETAILS(new UUID(0, 2)), CLIENT_DETAILS(
				new UUID(0, 3)), COMPANY_DETAILS(new UUID(0, 5)), SECTIONS(new UUID(
				0, 4));

		KNOWN_ID(UUID uuid) {
			this.uuid = uuid;
		}

		UUID uuid;

		UUID getUUID() {
			return uuid;
		}
		@Override
		public String toString() {
			return uuid.toString();
		}
		
	}

	/**
	 * Each code equals its declaration position, which the index-based convert methods rely on.
	 */
	public enum PAGE_TYPE {
		PAGE(0), HEADER(1), FOOTER(2), SIDEBAR(3),
		;    
		
		private PAGE_TYPE(int code) {
			this.code = code; 
		}
		
		int code;
		
		/**
		 * Indexes by position, so a code outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		 */
		static public PAGE_TYPE convert(final int code) {
			return PAGE_TYPE.class.getEnumConstants()[code];
		}
		
		/**
		 * Unparseable or out-of-range text falls back to PAGE, because the catch also takes the
		 * index error.
		 */
		static public PAGE_TYPE convert(String code) {
			PAGE_TYPE[] directions = PAGE_TYPE.class.getEnumConstants();
			try {
				final int nCode = Integer.parseInt(code);
				return directions[nCode];
			} catch (Exception e) {
				return PAGE;
			}
		}

		public int getValue() {
			return code;
		}
		/**
		 * Converts the instance to a non-localized string identifying this instance's code value.
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}

	/**
	 * Codes 0 to 2 equal declaration positions; getCode and getValue return the same number.
	 */
	public enum PICTURE_HANDLING {
		EMBED(0), FILE(1), URI(2)
		;    
		
		private PICTURE_HANDLING(int code) {
			this.code = code; 
		}
		int code;

		/**
		 * Indexes by position, so a code outside 0 to 2 throws.
		 */
		static public PICTURE_HANDLING convert(final int code) {
			return PICTURE_HANDLING.class.getEnumConstants()[code];
		}

		/**
		 * Bad or out-of-range text gives EMBED.
		 */
		static public PICTURE_HANDLING convert(String code) {
			PICTURE_HANDLING[] directions = PICTURE_HANDLING.class.getEnumConstants();
			try {
				final int nCode = Integer.parseInt(code);
				return directions[nCode];
			} catch (Exception e) {
				return EMBED;
			}
		}

		public int getCode() {
			return code;
		}
		
		public int getValue() {
			return code;
		}
		/**
		 * Converts the instance to a non-localized string identifying this instance's code value.
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}

	/**
	 * Two codes, 0 and 1, equal to their positions; convert(int) throws for any other value, while
	 * convert(String) falls back to PICTURE.
	 */
	public enum PICTURE_TYPE {
		PICTURE(0), SKETCH(1)
		;    
		
		private PICTURE_TYPE(int code) {
			this.code = code; 
		}
		int code;

		static public PICTURE_TYPE convert(final int code) {
			return PICTURE_TYPE.class.getEnumConstants()[code];
		}

		static public PICTURE_TYPE convert(String code) {
			PICTURE_TYPE[] directions = PICTURE_TYPE.class.getEnumConstants();
			try {
				final int nCode = Integer.parseInt(code);
				return directions[nCode];
			} catch (Exception e) {
				return PICTURE;
			}
		}
		
		public int getCode() {
			return code;
		}
		
		public int getValue() {
			return code;
		}
		/**
		 * Converts the instance to a non-localized string identifying this instance's code value.
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}

	/**
	 * Codes 0 to 3 equal their positions; convert(String) gives UNDEFINED for bad or out-of-range
	 * text.
	 */
	public enum QUICKCOMMENT_TYPE {
		UNDEFINED(0), AND(1), OR(2), TITLE(3),
		;    
		
		private QUICKCOMMENT_TYPE(int code) {
			this.code = code; 
		}

		int code;
		
		static public QUICKCOMMENT_TYPE convert(final int code) {
			return QUICKCOMMENT_TYPE.class.getEnumConstants()[code];
		}
		
		static public QUICKCOMMENT_TYPE convert(String code) {
			QUICKCOMMENT_TYPE[] directions = QUICKCOMMENT_TYPE.class.getEnumConstants();
			try {
				final int nCode = Integer.parseInt(code);
				return directions[nCode];
			} catch (Exception e) {
				return UNDEFINED;
			}
		}

		public int getValue() {
			return code;
		}
		/**
		 * Converts the instance to a non-localized string identifying this instance's code value.
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}

	/**
	 * Codes 0 to 3 equal their positions, and open reads the stored REPORT_TYPE into this enum.
	 */
	public enum REPORT_TYPE {
		UNDEFINED(0), TEMPLATE(1), REPORT(2), PARTIAL_REPORT(3),
		;
			
		private REPORT_TYPE(int code) {
			this.code = code; 
		}
		
		int code;

		static public REPORT_TYPE convert(final int code) {
			return REPORT_TYPE.class.getEnumConstants()[code];
		}
		
		/**
		 * Unlike the other string converters, this one has no fallback: bad text throws
		 * NumberFormatException and an out-of-range code throws an index error.
		 */
		static public REPORT_TYPE convert(final String code) {
			REPORT_TYPE[] directions = REPORT_TYPE.class.getEnumConstants();
			final int nCode = Integer.parseInt(code);
			return directions[nCode];
		}

		public int getValue() {
			return code;
		}
		/**
		 * Converts the instance to a non-localized string identifying this instance's code value.
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}

	/**
	 * Codes are weights, not positions, so conversion searches by value.
	 */
	public enum REQUIREMENT_FLAG_TYPE {
		NOTREQUIRED(0),
		REQUIRED(50),
		RECOMMENDED(30),
		SUGGESTED(10),
		REPRESENTATIVE(5),
		OK(-1),
		;    
		
		private REQUIREMENT_FLAG_TYPE(int code) {
			this.code = code; 
		}

		int code;

		/**
		 * Exact-match search: 30 gives RECOMMENDED, -1 gives OK, and an unlisted code such as 20
		 * gives NOTREQUIRED.
		 */
		static public REQUIREMENT_FLAG_TYPE convert(final int code) {
		    REQUIREMENT_FLAG_TYPE[] directions = REQUIREMENT_FLAG_TYPE.class.getEnumConstants();
		    for (REQUIREMENT_FLAG_TYPE dir : directions) {
		        if (dir.getValue() == code ) {
		            return dir;
		        }
		    }
			return NOTREQUIRED;
		}
		
		/**
		 * Unparseable text gives NOTREQUIRED.
		 */
		static public REQUIREMENT_FLAG_TYPE convert(String code) {
			try {
				final int nCode = Integer.parseInt(code);
				return convert(nCode);
			} catch (Exception e) {
				return NOTREQUIRED;
			}
		}
		
		public int getValue() {
			return code;
		}
		/**
		 * Converts the instance to a non-localized string identifying this instance's code value.
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}

	/**
	 * Codes 0, 50 and 30 do not follow declaration order, so conversion searches by value.
	 */
	public enum SECTION_FLAG_TYPE {
		EMPTY(0),
		COMPLETED(50),
		PARTIAL(30)
		;    
		
		private SECTION_FLAG_TYPE(int code) {
			this.code = code; 
		}

		int code;

		/**
		 * Exact-match search; an unlisted code such as 40 gives EMPTY.
		 */
		static public SECTION_FLAG_TYPE convert(final int code) {
		    SECTION_FLAG_TYPE[] directions = SECTION_FLAG_TYPE.class.getEnumConstants();
		    for (SECTION_FLAG_TYPE dir : directions) {
		        if (dir.getValue() == code ) {
		            return dir;
		        }
		    }
			return EMPTY;
		}
		
		/**
		 * Unparseable text gives EMPTY.
		 */
		static public SECTION_FLAG_TYPE convert(String code) {
			try {
				final int nCode = Integer.parseInt(code);
				return convert(nCode);
			} catch (Exception e) {
				return EMPTY;
			}
		}
		
		public int getValue() {
			return code;
		}
		/**
		 * Converts the instance to a non-localized string identifying this instance's code value.
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}

	/**
	 * UNDEFINED is declared last with code -1, so the first three constants keep positions equal
	 * to their codes.
	 */
	public enum SECTION_TYPE {
		OVERVIEW(0), PAGE(1), SUBSECTION(2), UNDEFINED(-1),
		;    
			
		private SECTION_TYPE(int code) {
			this.code = code; 
		}
		int code;

		/**
		 * UNDEFINED's code -1 gives UNDEFINED; other codes index by declaration position. For
		 * OVERVIEW, PAGE and SUBSECTION the position equals the code.
		 */
		static public SECTION_TYPE convert(final int code) {
			return code == UNDEFINED.code ? UNDEFINED : SECTION_TYPE.class.getEnumConstants()[code];
		}
		
		/**
		 * "-1" gives UNDEFINED as convert(int) does; unparseable or out-of-range text gives OVERVIEW.
		 */
		static public SECTION_TYPE convert(String code) {
			try {
				final int nCode = Integer.parseInt(code);
				return convert(nCode);
			} catch (Exception e) {
				return OVERVIEW;
			}
		}

		public int getValue() {
			return code;
		}
		/**
		 * Converts the instance to a non-localized string identifying this instance's code value.
		 */
		@Override
		public String toString() {
			return Integer.toString(code);
		}
	}
}
