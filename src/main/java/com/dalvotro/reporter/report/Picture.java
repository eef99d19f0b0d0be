package com.dalvotro.reporter.report;

import java.io.IOException;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.UUID;

import com.dalvotro.core.ErrorLog;

/**
 * A picture stored in the Pictures table. The bitmap built from the stored blob is cached in
 * bitmap.
 */
public class Picture extends ReportPart {
	final Report report;
	AbstractBitmap bitmap = null;

	public Picture(Report report) {
		super(report, UUID.randomUUID());
		this.report = report;
		setTableName("Pictures");
	}

	Picture(Report report, ResultSet rs) {
		super(report, rs);
		this.report = report;
		setTableName("Pictures");
	}

	/**
	 *
	 * @param scale
	 *            - scale to apply to the stored bitmap
	 * @return Bitmap of the image to display
	 * @throws SQLException
	 */
	public AbstractBitmap getBitmap(int scale) throws SQLException, IOException {
		// The cache is built on the first call and reused after that. The scale is applied to the
		// cached bitmap on every call.
		if (bitmap == null) {
			Blob pic = (Blob) this.getValue("picture");
			bitmap = new AbstractBitmap(pic);
		}
		return bitmap.scale(scale);
	}

	/**
	 * Sets the bitmap in a Picture record
	 * 
	 * @param bitmap
	 *            - Picture to set
	 * @throws SQLException
	 */
	public void setBitmap(AbstractBitmap bitmap) throws SQLException {
		// The cache is replaced too, so later reads don't rebuild it from the stored value.
		this.putValField("picture", bitmap);
		this.bitmap = bitmap;
	}

	/*
	 * Name of the table the picture is stored in
	 */
	String tableName;

	@Override
	protected void setTableName(String tableName) {
		this.tableName = tableName;
	}

	@Override
	public String getTableName() {
		return tableName;
	}

	/**
	 * Returns the stored bitmap without scaling it
	 * 
	 * @return - Stored bitmap
	 */
	public AbstractBitmap loadFromDatabase() throws SQLException, IOException {
		if (bitmap == null) {
			Blob pic = (Blob) this.getValue("picture");
			bitmap = new AbstractBitmap(pic);
		}
		return bitmap;
	}

	/**
	 * Creates and saves a new Picture with this picture's values under a new random uuid.
	 * Comment.copy uses it to duplicate pictures.
	 */
	public Picture copy() {
		Picture pictureCopy = new Picture(report);
		pictureCopy.copyValues(true, this);

		pictureCopy.save();

		return pictureCopy;
	}

	@Override
	public void clearValues() {
		// Dropping the cache makes the next bitmap read rebuild it from the stored value.
		bitmap = null;
		super.clearValues();
	}

	@Override
	public String toString() {
		String result;
		try {
			result = super.getName();
		} catch (Exception e) {
			ErrorLog.logException(e);
			result = super.toString();
		}
		return result;
	}
}
