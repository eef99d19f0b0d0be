package com.dalvotro.reporter.report;

import java.sql.SQLException;
import java.util.UUID;

import org.h2.store.fs.FileUtils;

class RootRecord extends ExternalPart {
String name;
final Report report;

    RootRecord(Report myReport, Report report,UUID uuid) {
	super(myReport, uuid);
	this.report = report;
	
    }
    

    /**
     * The display name is the file name of report's path, not the name field.
     */
    @Override
    public String getName() {
	return FileUtils.getName(report.path);
    }
    /**
     * The name field holds the table name, and it is what getTableName returns.
     */
    @Override
    protected void setTableName(String name) {
	this.name=name;
    }
    

    @Override
    protected void setParentUuid(UUID uuid) throws SQLException {
	super.setParentUuid(uuid);
	
    }
    @Override
    public String getTableName() {
	return name;
    }

   /**
    * Returns the ROOT id text without reading the database.
    */
   @Override
    String getStoreKey() {
	return Report.KNOWN_ID.ROOT.toString();
    }

}
