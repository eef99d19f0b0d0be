/*
 * Represents one database row as a DbRecord, reading its "text" value and showing its "name" value
 * as its string.
 */
package com.dalvotro.reporter.report;

import java.sql.ResultSet;

public class Article extends DbRecord {
final ReportStore store;
Article(ReportStore store, ResultSet rstmt) {
    super(store, rstmt);
    this.store = store;
}

public String getText() {
    return (String) this.get("text");
}
@Override
public String toString() {
    return super.getName();
}
}
