package com.dalvotro.reporter.report;

import java.sql.SQLException;
import java.util.UUID;

import org.h2.store.fs.FileUtils;

class RootRecord extends ExternalPart {
String tableName;
final Report report;

    RootRecord(Report myReport, Report report,UUID uuid) {
	super(myReport, uuid);
	this.report = report;
	
    }
    

    /**
     * The display name is the file name of report's path, not the tableName field.
     */
    @Override
    public String getName() {
	return FileUtils.getName(report.path);
    }
    /**
     * The tableName field holds the table name, and it is what getTableName returns.
     */
    @Override
    protected void setTableName(String name) {
	this.tableName=name;
    }
    

    @Override
    protected void setParentUuid(UUID uuid) throws SQLException {
	super.setParentUuid(uuid);
	
    }
    @Override
    public String getTableName() {
	return tableName;
    }

   /**
    * Returns the ROOT id text without reading the database.
    */
   @Override
    String getStoreKey() {
	return Report.KNOWN_ID.ROOT.toString();
    }

}
