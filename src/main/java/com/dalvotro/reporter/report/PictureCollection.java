/*
 * Lists the Pictures under any report part, and can add a new one built from a bitmap.
 */
package com.dalvotro.reporter.report;

import java.sql.ResultSet;
import java.sql.SQLException;

public class PictureCollection extends PartList<Picture> {

	final Report report;

	public PictureCollection(Report report, ReportPart parent) {
		this.report = report;
		super(report, parent, "Pictures");
	}

	/**
	 * Wraps the bitmap in a new Picture with a random uuid and hands it to addPart.
	 */
	public Picture addPicture(AbstractBitmap pic) throws SQLException {
		Picture picture = new Picture(report);
		picture.setBitmap(pic);
		addPart(picture);
		return picture;
	}

	protected Picture createPicture(ResultSet rs) {
		return new Picture(report, rs);
	}

	@Override
	protected ReportPart createPart(ResultSet rs) {
		return (createPicture(rs));
	}

}
