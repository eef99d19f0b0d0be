/*
 * Lists the Items under one Section, stored in the Items table; createPart turns each result row
 * into an Item through createItem.
 */
package com.dalvotro.reporter.report;

import java.sql.ResultSet;

/**
 * Collection of the Items belonging to a Section
 */
public class ItemCollection extends PartList<Item> {
	final Report report;

	ItemCollection(Report report, Section parent) {
		this.report = report;
		super(report, parent, "Items");
	}

	protected Item createItem(ResultSet rs) {
		return new Item(report, rs);
	}

	@Override
	protected ReportPart createPart(ResultSet rs) {
		return (createItem(rs));
	}
}
