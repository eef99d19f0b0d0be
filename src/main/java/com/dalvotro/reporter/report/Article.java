package com.dalvotro.reporter.report;

import java.sql.ResultSet;

public class Article extends DbRecord {
final Report2 report2;
/**
 * Fields come from the row through DbRecord under lower-cased column names, so getText reads the
 * column "text".
 */
Article(Report2 report2, ResultSet rstmt) {
    super(report2, rstmt);
    this.report2 = report2;
}

public String getText() {
    return (String) this.get("text");
}
@Override
public String toString() {
    return super.getName();
}
}
